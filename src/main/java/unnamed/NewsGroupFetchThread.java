/*
 * Background thread that loads XML for a NewsGroupHolder and passes it to the holder's parseNews.
 * It reads either the bundled newslist.txt asset or the holder's URL with platform=gpad appended.
 * It unwraps the body with gzip when the response header asks for that.
 */
package unnamed;

import com.evtanix.plat.android.EQHexin;
import com.evtanix.plat.android.gpad.sywg.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.zip.GZIPInputStream;

final class NewsGroupFetchThread extends Thread {

	final NewsGroupHolder holder;

	NewsGroupFetchThread(NewsGroupHolder hl) {
		holder = hl;
	}

	@Override
	public void run() {
		Reader reader = null;
		HttpURLConnection connection = null;
		try {
			if (holder.useLocalFile) {
				InputStream is = EQHexin.openAsset("newslist.txt");
				reader = new InputStreamReader(is);
			}
			else {
				// The appended URL is written back into holder.url, not just used for this
				// request.
				holder.url = AppUtils.appendQueryParam (holder.url, "platform=gpad");
				URL url = new URL(holder.url);
				connection = (HttpURLConnection) url.openConnection();
				connection.connect();
				
				Log2.log("====newsListUrl", "newsListUrl:" + this.holder.url);
				Log2.log("====getResponseCode", "getResponseCode:" + connection.getResponseCode());
				
				// For an xmlStockSelf URL that answers 404, the footer view is removed and a toast
				// is shown, but reading still proceeds. getInputStream on an error response throws
				// an IOException, which is printed below.
				if ( (holder.url.contains("xmlStockSelf")) && (connection.getResponseCode() == 404)) {
					
					
					if (holder.pageListener!=null) {
						holder.pageListener.removeFootView();
					}
					ServiceLocator.getNetworkService().getEventBus()
					.showToast(holder.context.getResources().getString(R.string.zixun_nozixuangu), false, true);
				}
				String encoding = connection.getHeaderField("Content-Encoding");
				// Only the exact value gzip selects decompression; any other value is read as
				// plain text.
				if (encoding != null && "gzip".equals(encoding)) {
					reader = new InputStreamReader(new GZIPInputStream(connection.getInputStream()));
				} else {
					reader = new InputStreamReader(connection.getInputStream());
				}
			}
			// close and disconnect run in the finally block, even if anything above throws.
			if (reader != null) {
				holder.parseNews(reader);
			}
		} catch (MalformedURLException e) {
			// Failures are only printed. parseNews is not reached, so the holder's listener is not
			// notified.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

}
