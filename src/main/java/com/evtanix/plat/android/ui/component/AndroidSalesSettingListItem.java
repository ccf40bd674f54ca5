/*
 * A list row that implements Checkable so a multiple-choice ListView can set and toggle its
 * checked state. The state is held in a boolean and copied to a CheckedTextView that uses the
 * btn_check drawable. setEqModel shows a NameItem's name. setChecked and toggle use
 * checkedTextView, so they need onFinishInflate to have run first.
 */
package com.evtanix.plat.android.ui.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.plat.android.gpad.sywg.R;

import unnamed.ComponentModel;
import unnamed.EqModelAccess;
import unnamed.NameItem;

public class AndroidSalesSettingListItem extends LinearLayout implements Checkable,EqModelAccess  {
	private CheckedTextView checkedTextView;
	private Drawable checkDrawable;
	
	private NameItem model;
	
	protected String description = "AndroidSalesSettingListItem";
	
    public AndroidSalesSettingListItem(Context context) {
    	super(context);
    }

    public AndroidSalesSettingListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

	/**
	 * The source of truth for isChecked; the CheckedTextView only mirrors this value.
	 */
	private boolean checked = false;
	
	/**
     * 改变Check状态
     */
    private void refreshCheckState() {
        checkedTextView.setChecked(isChecked());
    }

	public int getClassType() {
		return 0;
	}

	public String getDescription() {
		return description;
	}

	public ComponentModel getEqModel() {
		return model;
	}

	public String getReqStr() {
		return null;
	}

	public boolean isChecked() {
		return checked;
	}

	@Override
	protected void onFinishInflate() {
		// The drawable and the checked view are set up before super.onFinishInflate, so the row is
		// ready by the time inflation completes.
		checkDrawable = getContext().getResources().getDrawable(R.drawable.btn_check);
		checkedTextView = (CheckedTextView)this.findViewById(R.id.view_sales_check);
		checkedTextView.setCheckMarkDrawable(checkDrawable);
        super.onFinishInflate();
	}

	
    public void setChecked(boolean isChecked) {
        checked = isChecked;
        refreshCheckState();

	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setEqModel(ComponentModel model) {
		// Models that are not a NameItem are ignored, and the previous name stays shown.
		if(model instanceof NameItem){
			this.model = (NameItem)model;
	    	TextView tv = (TextView)findViewById(R.id.sales_item_text);
	    	tv.setText(this.model.getName());				
	    }
	}

	/**
     * 点击触发更改状态
     */
	public void toggle() {
        checked = !checked;
        refreshCheckState();
	}

	public void updateModel(ComponentModel model) {
		// The model must be non-null; the text is redrawn only when the model reports a change.
		if(model.isChanged()){
			setEqModel(model);				
		}
	}

}
