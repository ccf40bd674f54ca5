/*
 * A header bar that, once inflated, finds its logo image, arrow image and stock-name label by id,
 * and can load a stock's logo bitmap by code from the navigator's input streams. Its EqModelAccess
 * getters return zero or null, and its setters ignore their arguments, so no model ever reaches
 * this view.
 */
package com.evtanix.plat.android.ui.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evtanix.plat.android.gpad.sywg.R;

import java.io.IOException;
import java.io.InputStream;

import unnamed.ComponentModel;
import unnamed.ServiceLocator;
import unnamed.EqModelAccess;

public class AndroidStockHeadline extends RelativeLayout implements EqModelAccess {
	private ImageView logoView; 
	private AndroidLabel stockNameLabel;
	private ImageView arrowView;
	
	public AndroidStockHeadline(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AndroidStockHeadline(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AndroidStockHeadline(Context context) {
		super(context);
	}

	public int getClassType() {
		return 0;
	}

	public String getDescription() {
		return null;
	}

	public ComponentModel getEqModel() {
		return null;
	}

	public String getReqStr() {
		return null;
	}

	/**
	 * Returns null if no logo is cached for the code or if BitmapFactory cannot
	 * decode the data.
	 */
	public Bitmap getStockLogo(String stockCode){
		Bitmap bitmap = null;
		// The stream key is the code with a "LOGO_" prefix, so code "600000" opens "LOGO_600000";
		// a null stream means nothing is stored under that key.
		InputStream is = ServiceLocator.getNetworkService().getNavigator().openInput("LOGO_" + stockCode);
		if(is != null){
			try {
				bitmap = BitmapFactory.decodeStream(is);
			} finally {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
		return bitmap;
	}
	
	public void setDescription(String arg0) {

	}

	public void setEqModel(ComponentModel eqModel) {

	}

	public void updateModel(ComponentModel eqModel) {
	}
	
	@Override
	protected void onFinishInflate(){
		super.onFinishInflate();
		
		// These lookups only succeed after inflation has added the children, so the three fields
		// stay null until this callback runs.
		logoView = (ImageView)findViewById(R.id.headline_logo);
		arrowView = (ImageView)findViewById(R.id.headline_arrow);
		stockNameLabel = (AndroidLabel)findViewById(R.id.headline_stockname);
	}


}
