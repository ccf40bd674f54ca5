/*
 * A ListView that takes part in the model-access interface without holding any model: the getters
 * return fixed values and the setters ignore their arguments.
 */
package com.evtanix.plat.android.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import unnamed.ComponentModel;
import unnamed.EqModelAccess;

public class AndroidListView extends ListView implements EqModelAccess {
	public AndroidListView(Context context) {
		super(context, null, 0);
	}

	public AndroidListView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
	}

	public AndroidListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public int getClassType() {
		return 0;
	}

	public String getDescription() {
		return null;
	}

	public ComponentModel getEqModel() {
		// Callers asking this view for its model always get null.
		return null;
	}

	public String getReqStr() {
		return "";
	}

	public void setDescription(String description) {
	}

	public void setEqModel(ComponentModel item) {
	}

	public void updateModel(ComponentModel item) {
	}
}
