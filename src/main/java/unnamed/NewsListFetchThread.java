/*
 * Background thread that shows a waiting dialog, then fetches a NewsListHolder's URL with
 * platform=gpad appended. It passes the response, decompressed if it is gzip, to the holder's
 * parseNews. The nested finally blocks close the reader and then disconnect, and the disconnect
 * runs even if close throws.
 */
package unnamed;

import com.evtanix.plat.android.EQHexin;
import com.evtanix.plat.android.gpad.sywg.R;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.zip.GZIPInputStream;

final class NewsListFetchThread extends Thread {

	final NewsListHolder holder;

	
	NewsListFetchThread(NewsListHolder hl) {
		holder = hl;
	}

	@Override
	public void run() {
		try {
			String title = EQHexin.getInstance().getContext().getString(R.string.waiting_dialog_title);
			String message = EQHexin.getInstance().getContext().getString(R.string.waiting_dialog_notice);
			EQHexin.getInstance().showWaitingDialog(null, title, message);
			// Builds the request URL locally, so holder.url is left as it was.
			String requestUrl = AppUtils.appendQueryParam (holder.url, "platform=gpad");
			URL url = new URL(requestUrl);
			Reader reader = null;
			// Opened before the inner try, so an openConnection failure goes straight to the outer
			// catch with nothing to disconnect.
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			try {
				connection.connect();
				
				String encoding = connection.getHeaderField("Content-Encoding");
				// Only the exact header value gzip selects decompression.
				if (encoding != null && "gzip".equals(encoding)) {
					reader = new InputStreamReader(new GZIPInputStream(connection.getInputStream()));
				} else {
					reader = new InputStreamReader(connection.getInputStream());
				}

				// parseNews hides the waiting dialog; a failure before it hides it in the catch below.
				if (reader != null) {
					holder.parseNews(reader);
				}
			} finally {
				try {
					if (reader != null) {
						reader.close();
					}
				} finally {
					if (connection != null) {
						connection.disconnect();
					}
				}
			}
		} catch (MalformedURLException e) {
			EQHexin.getInstance().hideWaitingDialog();
			e.printStackTrace();
		} catch (IOException e) {
			EQHexin.getInstance().hideWaitingDialog();
			e.printStackTrace();
		} catch (Exception e) {
			// Any other exception is handled the same way, including one thrown after parsing
			// while the holder updates its list and listener.
			EQHexin.getInstance().hideWaitingDialog();
			e.printStackTrace();
		}
	}

}
