/*
 * A list row that keeps its model and, when a model is set, writes text into the child TextView
 * sales_item_text. A FrameInfo shows its value and a NameItem shows its name; any other model,
 * including null, is stored but leaves the text as it was.
 */
package com.evtanix.plat.android.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.plat.android.gpad.sywg.R;

import unnamed.ComponentModel;
import unnamed.EqModelAccess;
import unnamed.FrameInfo;
import unnamed.NameItem;

public class AndroidSalesItem extends LinearLayout implements EqModelAccess {

	private ComponentModel model;

	public AndroidSalesItem(Context context) {
		super(context);
	}

	public AndroidSalesItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
    
	public int getClassType() {
		return 0;
	}

	public String getDescription() {
		return null;
	}

	public ComponentModel getEqModel() {
		return model;
	}

	public String getReqStr() {
		return null;
	}

	public void setDescription(String description) {
		
	}

	public void setEqModel(ComponentModel model) {
		this.model = model;
		// Needs sales_item_text to exist already, so call this only after the row's children are
		// inflated.
		if(this.model != null && this.model instanceof FrameInfo){
	    	FrameInfo frameInfo = (FrameInfo)this.model;
	    	TextView tv = (TextView)findViewById(R.id.sales_item_text);
	    	tv.setText(frameInfo.getValue());				
	    }else if(this.model != null && this.model instanceof NameItem){
	    	// A NameItem shows getName() rather than getValue().
	    	NameItem frameInfo = (NameItem)this.model;
	    	TextView tv = (TextView)findViewById(R.id.sales_item_text);
	    	tv.setText(frameInfo.getName());				
	    }
		
	}

	/**
	 * Ignores the passed model; only setEqModel changes the displayed text.
	 */
	public void updateModel(ComponentModel model) {
		
	}

}
