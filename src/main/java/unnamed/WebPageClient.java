/*
 * Ties an AndroidWebView's page loads to the app's waiting dialog. When loading starts, a dialog
 * with a resource title and notice is shown, and when loading finishes the dialog is dismissed.
 */
package unnamed;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evtanix.plat.android.EQHexin;
import com.evtanix.plat.android.gpad.sywg.R;
import com.evtanix.plat.android.ui.component.AndroidWebView;

public class WebPageClient extends WebViewClient {

	/**
	* AndroidWebView对象
	*/
	private AndroidWebView webView;

	public WebPageClient(AndroidWebView webView) {
		this.webView = webView;
	}

	/**
	* 页面加载完成的时候，让处在工作期间的Dialog消失
	*/
	@Override
	public void onPageFinished(WebView page, String url) {
		super.onPageFinished(page, url);
		Log2.d("DGD", "onPageFinished");
		EQHexin.getInstance().dismissWaitingDialog();
	}

	/**
	* 浏览器进入加载状态，处在工作期间显示的Dialog
	*/
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		Log2.d("DGD", "onPageStarted");
		// The dialog is shown only while the view is visible on screen, but onPageFinished
		// dismisses it whether or not it was shown.
		if (view.isShown()) {
			String title = EQHexin.getInstance().getAppResources().getString(R.string.waiting_dialog_title);
			String msg = EQHexin.getInstance().getAppResources().getString(R.string.waiting_dialog_notice);
			EQHexin.getInstance().showWaitingDialog(this.webView, title, msg);
		}
	}

}
