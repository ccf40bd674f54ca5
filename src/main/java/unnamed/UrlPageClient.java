/*
 * When a page finishes loading, notifies the frame manager with the URL given at construction.
 */
package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evtanix.plat.android.EQHexin;

final class UrlPageClient extends WebViewClient {
    final EQHexinHandler owner;
    final String url;

    UrlPageClient(EQHexinHandler owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void onPageFinished(WebView webView, String s) {
        super.onPageFinished(webView, s);
        // The stored URL is used rather than s, which can differ after a redirect.
        EQHexin.frameManager.notifyCookie(url);
    }
}
