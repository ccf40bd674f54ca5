/*
 * WebView component bound to a WebPageSource model: when the model reports a URL change, it loads
 * a URL, raw data, or data with a base URL, depending on the type the model's dispatchData
 * returns. onFinishInflate turns JavaScript on, turns zoom off, installs a WebPageClient,
 * registers with EQHexin and applies the transparent background read from XML. URLs loaded through
 * loadCustomerUrl get extra query parameters, and the back key walks web history before anything
 * else handles it.
 */
package com.evtanix.plat.android.ui.component;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.evtanix.plat.android.EQHexin;

import unnamed.AppUtils;
import unnamed.ComponentModel;
import unnamed.ComponentStyles;
import unnamed.CookieListener;
import unnamed.EqModelAccessM;
import unnamed.Log2;
import unnamed.UrlChangeListener;
import unnamed.WebPageClient;
import unnamed.WebPageSource;

/**
 * 
 * 自定义的显示网页的组件
 */
public class AndroidWebView extends WebView implements DialogInterface.OnCancelListener,
		EqModelAccessM, UrlChangeListener,
		 CookieListener {

	// 描述信息
	protected String description = "AndroidWebView";
	private WebPageSource model;

	/**
	 * Only the two-argument constructor reads this from attributes; it takes effect in
	 * onFinishInflate, so it must be set before inflation finishes.
	 */
	private boolean transparentBackground = true;

	public AndroidWebView(Context context) {
		super(context);
	}

	public AndroidWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				ComponentStyles.WEB_VIEW);
		boolean transparent = typedArray.getBoolean(0, true);
		typedArray.recycle();

		setWebViewBackground(transparent);
	}

	public AndroidWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private void loadModelUrl() {
		Log2.debug("AndroidWebView", "loadUrl:" + model.getValueTable());
		// Type 1 loads getValueTable as a URL through loadCustomerUrl; type 2 passes getName as
		// content with the model's MIME type and encoding; type 3 uses getValueTable as base URL
		// and getData as history URL; any other value loads nothing.
		int type = model.dispatchData();
		switch (type) {
			case 1 : {
				// 处理加载url
				loadCustomerUrl(model.getValueTable( ));
			}
			break;
			case 2 : {
				loadData(model.getName(), model.getMimeType(), model
						.getEncoding());
			}
			break;
			case 3 :
				loadDataWithBaseURL(model.getValueTable(), model.getName(), model
						.getMimeType(), model.getEncoding(), model.getData());
				break;
			default :
				break;
		}
	}

	private void setWebViewBackground(boolean b) {
		Log2.info("====setWebViewBackGround", "background:" + b);
		transparentBackground = b;
	}

	/**************************************************
	 * 接口实现的方法.
	 */
	@Override
	public void cookieUpdated(String cookies) {
		Log2.debug("CookieLog", "updateCookie:" + cookies);
		// A cookie change reloads the current page, also in the news reader, whose view has no model.
		reload();
		Log2.debug("CookieLog", "reload-url:" + getUrl());

	}

	@Override
	public int getClassType() {
		return 21;
	}

	/**
	 * 返回组件的描述信息
	 */
	@Override
	public String getDescription() {
		return description;
	}

	/** 获取组件的对象模型
	 */
	@Override
	public ComponentModel getEqModel() {
		return model;
	}

	/** 返回请求的字符串
	 */
	@Override
	public String getReqStr() {
		return "";
	}

	/**
	 * Adds period=3 only to URLs containing "jumptopay.php", then adds platform=gpad to every URL
	 * before loading it.
	 */
	public void loadCustomerUrl(String url) {
		if (url != null && url.indexOf("jumptopay.php") >= 0) {
		    url = AppUtils.appendQueryParam(url, "period=3");
		}
		url = AppUtils.appendQueryParam(url, "platform=gpad");
		Log2.debug("AndroidWebView", "loadCustomerUrl:" + url);
		loadUrl(url);
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		EQHexin.getInstance().handleDialogCancel();

	}

	/** 加载完xml之后,初始化网页设置
	 */
	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		WebSettings setting = getSettings();
		setting.setJavaScriptEnabled(true);
		setting.setSupportZoom(false);
		// 禁用初始焦点
		setting.setNeedInitialFocus(false);
		setWebViewClient(new WebPageClient(this));
		EQHexin.getInstance().registerWebView(this);
		setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

		if (transparentBackground) {
			// 0x0000 as an ARGB colour is fully transparent.
			setBackgroundColor(0x0000);
		}
	}

	/** 按钮的事件监听,返回键先在网页内后退.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 返回键!
		boolean handled = false;
		// With history, the back key goes back one page and is consumed; other keys go to WebView,
		// and any exception it throws is printed and the key treated as handled.
		if (keyCode == KeyEvent.KEYCODE_BACK && canGoBack()) {
			goBack();
			handled = true;
		} else {
			try {
				handled = super.onKeyDown(keyCode, event);
			} catch (Exception e) {
				e.printStackTrace();
				handled = true;
			}
		}
		return handled;
	}

	/** 设置组件的描述信息.
	 */
	@Override
	public void setDescription(String description) {
		this.description = description;
	}

	/** 设置组件的数据模型.
	 */
	@Override
	public void setEqModel(ComponentModel model) {
		// Null or any other model type is ignored and the previous model kept; registering as URL
		// listener is what makes urlChanged fire.
		if (model != null && model instanceof WebPageSource) {
			this.model = (WebPageSource) model;
			// 注册url变化的监听
			this.model.setUrlListener(this);
		}
	}

	@Override
	public void updateModel(ComponentModel model1) {
		// Replaces the model only when it reports a change; loading still waits for the model to
		// call urlChanged.
		if (model1.isChanged()) {
			this.setEqModel(model1);
		}
	}

	@Override
	public void urlChanged(String url) {
		// Without a model the change is ignored; otherwise the listener is registered again before
		// the page loads.
		if (model != null) {
			model.setUrlListener(this);
			loadModelUrl();
		}
	}
}
