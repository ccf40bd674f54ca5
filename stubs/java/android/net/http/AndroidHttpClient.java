/*
 * Stand-in for android.net.http.AndroidHttpClient, which API 35 no longer has. Only the members the
 * app calls (newInstance, execute, close) are here. Requests go out through HttpURLConnection and the
 * answer is handed back as an org.apache.http response (httpcore/httpclient 4.x from Maven Central).
 */
package android.net.http;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

public final class AndroidHttpClient {

    private final String userAgent;
    private final List<HttpURLConnection> connections = new ArrayList<HttpURLConnection>();

    private AndroidHttpClient(String userAgent) {
        this.userAgent = userAgent;
    }

    public static AndroidHttpClient newInstance(String userAgent) {
        return new AndroidHttpClient(userAgent);
    }

    public HttpResponse execute(HttpUriRequest request) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) request.getURI().toURL().openConnection();
        synchronized (connections) {
            connections.add(conn);
        }
        conn.setRequestMethod(request.getMethod());
        if (userAgent != null) {
            conn.setRequestProperty("User-Agent", userAgent);
        }
        for (Header header : request.getAllHeaders()) {
            conn.addRequestProperty(header.getName(), header.getValue());
        }
        int code = conn.getResponseCode();
        BasicHttpResponse response = new BasicHttpResponse(
                new BasicStatusLine(HttpVersion.HTTP_1_1, code, conn.getResponseMessage()));
        InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
        if (in != null) {
            BasicHttpEntity entity = new BasicHttpEntity();
            entity.setContent(in);
            entity.setContentLength(conn.getContentLengthLong());
            entity.setContentType(conn.getContentType());
            response.setEntity(entity);
        }
        return response;
    }

    public void close() {
        synchronized (connections) {
            for (HttpURLConnection conn : connections) {
                conn.disconnect();
            }
            connections.clear();
        }
    }
}
