package unnamed;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.zip.GZIPInputStream;

final class NewsColumnFetchThread extends Thread {

	final NewsColumnHolder holder;

	NewsColumnFetchThread(NewsColumnHolder hl) {
		holder = hl;
	}

	@Override
	public void run() {
		try {
			holder.url = AppUtils.appendQueryParam (holder.url, "platform=gpad");
			URL url = new URL(holder.url);
			Reader reader = null;
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			try {
				connection.connect();

				String encoding = connection.getHeaderField("Content-Encoding");
				if (encoding != null && "gzip".equals(encoding)) {
					reader = new InputStreamReader(new GZIPInputStream(connection.getInputStream()));
				} else {
					reader = new InputStreamReader(connection.getInputStream());
				}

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
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
