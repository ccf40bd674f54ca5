/*
 * Layout pairing an AndroidWebView with previous, next, back and font-size buttons for reading a
 * list of news URLs held by a WebViewUrlList. The model calls newsUrlListChanged, which updates
 * the enabled state of the previous and next buttons and loads the current URL with platform=gpad.
 * Previous and next ask the model for the adjacent URL, load it and record a read mark through
 * AndroidNewsGroup. Font size is a level from 0 to 4 stored in the navigator's "news_font_size"
 * (default 2) and mapped from SMALLEST to LARGEST. onFinishInflate looks up the child views, so it
 * must run before model events or clicks arrive.
 */
package com.evtanix.plat.android.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.LinearLayout;

import com.evtanix.plat.android.gpad.sywg.R;

import unnamed.AppUtils;
import unnamed.ComponentModel;
import unnamed.Log2;
import unnamed.Envelope;
import unnamed.NewsListListener;
import unnamed.NewsSource;
import unnamed.ServiceLocator;
import unnamed.EqModelAccess;
import unnamed.WebViewUrlList;

public class AndroidWebViewList extends LinearLayout implements View.OnClickListener,
		EqModelAccess, NewsListListener {

	private AndroidWebView mWebView;
	private WebViewUrlList model;
	private AndroidButton lastButton;
	private AndroidButton nextButton;
	private AndroidButton backButton;
	private AndroidButton fontUpButton;
	private AndroidButton fontDownButton;
	private WebSettings mWebSettings;
	
	
	public AndroidWebViewList(Context context) {
		this(context,null);
	}

	public AndroidWebViewList(Context context,AttributeSet attrs) {
		super(context, attrs);
	}
	
	
	/**
	 * Applies the stored level once at inflation: level 0 disables the down button and level 4 the
	 * up button; any other value leaves the text size as it is.
	 */
	private void setFontType()
	{
		Log2.info("AndroidWebViewList", "setFontType ");
	
		if(mWebView != null)
		{
			WebSettings webSettings = mWebView.getSettings();
			int font_type = ServiceLocator.getNetworkService().getNavigator().getInt("news_font_size", 2);
			Log2.info("AndroidWebViewList", "setFontType fontType = "+font_type);
			switch (font_type) {
			case 0:
			    fontDownButton.setEnabled(false);
			    webSettings.setTextSize(WebSettings.TextSize.SMALLEST);
			    break;
			case 1:
			    webSettings.setTextSize(WebSettings.TextSize.SMALLER);
			    break;
			case 2:
			    webSettings.setTextSize(WebSettings.TextSize.NORMAL);
			    break;
			case 3:
			    webSettings.setTextSize(WebSettings.TextSize.LARGER);
			    break;
			case 4:
			    fontUpButton.setEnabled(false);
			    webSettings.setTextSize(WebSettings.TextSize.LARGEST);
			    break;
			default:
			    break;
			}
		}
	}
	
	/**
	 * getValueTable serves as the current position and dispatchData as the URL list. With 5 URLs,
	 * position 0 disables previous, 4 disables next and 2 enables both; a single URL disables
	 * both. It requires the model and buttons to be set.
	 */
	private void setButtonDisable()
	{
		Log2.info("AndroidWebViewList", "setButtonDisable ->"+model.getValueTable()+":"+model.getCurrentUrl());
	
	    if (model.getValueTable() == 0 && model.dispatchData().size() == 1) {
            lastButton.setEnabled(false);
            nextButton.setEnabled(false);
        } else if (model.getValueTable() == 0) {
            lastButton.setEnabled(false);
            if(!nextButton.isEnabled()) {
                nextButton.setEnabled(true);
            }
		Log2.info("AndroidWebViewList", "setButtonDisable -> last.setEnabled(false)");
            
        } else if (model.getValueTable() == model.dispatchData().size() - 1) {
            nextButton.setEnabled(false);
            if(!lastButton.isEnabled()) {
                lastButton.setEnabled(true);
            }
		Log2.info("AndroidWebViewList", "setButtonDisable -> next.setEnabled(false)");
        } else {
        	if(!lastButton.isEnabled()) {
                lastButton.setEnabled(true);
            }
        	
        	if(!nextButton.isEnabled()) {
                nextButton.setEnabled(true);
            }
        }
	}
	
	
	@Override
	public int getClassType() {
		return 0;
	}

	
	@Override
	public String getDescription() {
		return null;
	}

	
	@Override
	public ComponentModel getEqModel() {
		return model;
	}

	
	@Override
	public String getReqStr() {
		return null;
	}

	
	@Override
	public void newsListClear() {

	}

	
	@Override
	public void newsListModelChanged(NewsSource model) {

	}

	
	/**
	 * The buttons are updated before the page loads, so they match the model's new position.
	 */
	@Override
	public void newsUrlListChanged() {
		setButtonDisable();
		
		String newsurl = model.getCurrentUrl();
		newsurl = AppUtils.appendQueryParam(newsurl, "platform=gpad");

		// 调用webview的接口显示网页
		mWebView.loadUrl(newsurl);
	}

	
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_webviewlist_last:
			//handle last
		
			Log2.debug("AndroidWebViewList", "last onclick -> position = "+model.getValueTable());
			// A null URL leaves the page, buttons and read marks unchanged; setButtonDisable runs
			// after getLastUrl, so it sees whatever position the model holds after that call.
			String url = model.getLastUrl();
			if ( url != null ) {
	            String lastNewsUrl = AppUtils.appendQueryParam(url, "platform=gpad");
	            Log2.debug("AndroidWebViewList", "last onclick -> position = "+model.getValueTable()+"  url = "+lastNewsUrl);
	
	            setButtonDisable();
	            
	            mWebView.loadUrl(lastNewsUrl);
	            
	            // The current title and secondary index are stored as a read mark, then the news
	            // list is asked to redraw.
	            String last_seq = model.getCurrentTitle();
	            int last_part = model.getSecondaryIndex();
	            
	            Log2.debug("ReadMark", "last_seq = "+last_seq);
	            Log2.debug("ReadMark", "last_part = "+last_part);
	            AndroidNewsGroup.setReadMarkToDatabase(last_seq, last_part);
	            AndroidNewsGroup.notifyListInvalidate();
	        }
			break;

		case R.id.btn_webviewlist_next:
			Log2.debug("AndroidWebViewList", "next onclick -> position = "+model.getValueTable());
			url = model.getNextUrl();
            if ( url != null ) {            	
                String nextNewsUrl = AppUtils.appendQueryParam(url, "platform=gpad");
                Log2.debug("AndroidWebViewList", "next onclick -> position = "+model.getValueTable()+"  url = "+nextNewsUrl);

                setButtonDisable();
                
                mWebView.loadUrl(nextNewsUrl);
                
                String next_seq = model.getCurrentTitle();
	            int next_part = model.getSecondaryIndex();
	            
	            Log2.debug("ReadMark", "next_seq = "+next_seq);
	            Log2.debug("ReadMark", "next_part = "+next_part);
                AndroidNewsGroup.setReadMarkToDatabase(next_seq, next_part);
                AndroidNewsGroup.notifyListInvalidate();
	        }
	        break;
			
		case R.id.btn_webviewlist_back:
            //handle back
	        Log2.debug("AndroidWebViewList", "back onclick");
            // Builds an Envelope from the model's count and 1 and hands it to the fallback
            // manager.
            Envelope event = new Envelope(model.getCount(), 1);
            // 发送返回事件
            ServiceLocator.getNetworkService().getFallbackManager().dispatchMessage(event);
            
			break;

		case R.id.btn_webviewlist_up:
		    Log2.debug("AndroidWebViewList", "fontSize up");
            // Levels 0 to 3 map to the next larger size, e.g. 2 gives LARGER and stores 3; level 4
            // or any other value matches no case and changes nothing. Leaving level 0 re-enables
            // the down button and reaching 4 disables the up button.
            int font_update = ServiceLocator.getNetworkService().getNavigator().getInt("news_font_size", 2);
            int setval = font_update;
            WebSettings.TextSize font_sized = null;
            switch (font_update) {
            case 0:
                font_sized = WebSettings.TextSize.SMALLER;
                fontDownButton.setEnabled(true);
                break;
            case 1:
                font_sized = WebSettings.TextSize.NORMAL;
                break;
            case 2:
                font_sized = WebSettings.TextSize.LARGER;
                break;
            case 3:
                font_sized = WebSettings.TextSize.LARGEST;
                fontUpButton.setEnabled(false);
                break;
            default:
                break;
            }
            // This break leaves the outer switch, so no size is set and nothing is stored.
            if(font_sized == null) {
                break;
            }
            font_update++;
            if (font_update > 4) {
                font_update = 4;
                setval = 4;
            } else {
            	setval = font_update;
            }
            mWebView.getSettings().setTextSize(font_sized);
            ServiceLocator.getNetworkService().getNavigator().putInt("news_font_size", setval);
            break;

		case R.id.btn_webviewlist_down:
		    Log2.debug("AndroidWebViewList", "fontSize down");
            // Mirror of font up: levels 1 to 4 map to the next smaller size, e.g. 3 gives NORMAL
            // and stores 2. Reaching 0 disables the down button and leaving 4 re-enables the up
            // button; level 0 or any other value changes nothing.
            int font_type = ServiceLocator.getNetworkService().getNavigator().getInt("news_font_size", 2);
            int set_val = font_type;
            WebSettings.TextSize fontSize = null;
            switch (font_type) {
            case 1:
                fontSize = WebSettings.TextSize.SMALLEST;
                fontDownButton.setEnabled(false);
                break;
            case 2:
                fontSize = WebSettings.TextSize.SMALLER;
                break;
            case 3:
                fontSize = WebSettings.TextSize.NORMAL;
                break;
            case 4:
                fontSize = WebSettings.TextSize.LARGER;
                fontUpButton.setEnabled(true);
                break;
            default:
                break;
            }
            
            if(fontSize == null) {
                break;
            }

            font_type--;
            if (font_type < 0) {
                font_type = 0;
                set_val = 0;
            } else {
            	set_val = font_type;
            }
          
            
            mWebView.getSettings().setTextSize(fontSize);
            ServiceLocator.getNetworkService().getNavigator().putInt("news_font_size", set_val);
            
            break;

		default:
			break;
		}
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		Log2.debug("LayoutLog", "onFinishInflate:");
		// Each child is found by resource ID and cast, so the inflated layout must contain these
		// IDs with these types.
		mWebView = (AndroidWebView)findViewById(R.id.webviewlist);
        mWebSettings = mWebView.getSettings();
		mWebSettings.setSupportZoom(false);
		
		lastButton = (AndroidButton)findViewById(R.id.btn_webviewlist_last);
		lastButton.setOnClickListener(this);
		nextButton = (AndroidButton)findViewById(R.id.btn_webviewlist_next);
		nextButton.setOnClickListener(this);
		backButton = (AndroidButton)findViewById(R.id.btn_webviewlist_back);
		backButton.setOnClickListener(this);
		
		fontUpButton = (AndroidButton)findViewById(R.id.btn_webviewlist_up);
		fontUpButton.setOnClickListener(this);
		fontDownButton = (AndroidButton)findViewById(R.id.btn_webviewlist_down);
		fontDownButton.setOnClickListener(this);
		// This runs after the button lookups because setFontType may disable the up or down
		// button.
		setFontType(); 
	}

	@Override
	public void setDescription(String arg0) {

	}

	@Override
	public void setEqModel(ComponentModel model) {
		// Models of other types are ignored; registering as listener is what brings
		// newsUrlListChanged calls.
		if (model instanceof WebViewUrlList) {
			this.model = (WebViewUrlList) model;
			
			this.model.setListener(this);
		}

	}

	@Override
	public void updateModel(ComponentModel arg0) {
	}
}
