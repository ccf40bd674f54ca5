/*
 * A row showing a TripleEditModel's title, taken from dispatchData, and its source, taken from
 * getValueTable. AndroidNewsList's performItemClick acts only on views of this type. updateModel
 * refreshes the texts only when the model reports a change.
 */
package com.evtanix.plat.android.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.plat.android.gpad.sywg.R;

import unnamed.ComponentModel;
import unnamed.EqModelAccess;
import unnamed.TripleEditModel;

public class AndroidNewsItem extends RelativeLayout implements EqModelAccess {

	protected String description;
	private TripleEditModel model;
	private String itemType = "news_item";

	public AndroidNewsItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.description = "AndroidNewsItem";
	}

	public AndroidNewsItem(Context context) {
		this(context, null);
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
		return "";
	}

	public void setDescription(String des) {
		this.description = des;
	}

	/**
	 * A null or non-TripleEditModel model keeps the previous model and text. The layout must hold
	 * both view ids, since the found views are used without null checks.
	 */
	public void setEqModel(ComponentModel model) {
		if (model != null && model instanceof TripleEditModel) {
			this.model = (TripleEditModel) model;
			TextView title = (TextView) findViewById(R.id.view_news_item_title);
			title.setText(this.model.dispatchData());

			TextView source = (TextView) findViewById(R.id.view_news_item_source);
			source.setText(this.model.getValueTable());

		}
	}

	
	public void updateModel(ComponentModel model) {
		if (model.isChanged()) {
			setEqModel(model);
		}
	}
}
