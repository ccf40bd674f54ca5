/*
 * A row of the news group list that shows a ProfileEditModel's title, digest and relative update
 * time, plus a read marker. AndroidNewsGroup hides that marker through ReadStateView after a
 * click. onFinishInflate caches the marker and time views. setEqModel fills the texts and passes
 * the time formatting to AndroidNewsGroup.showUpdatime, which returns early when the time view was
 * not found.
 */
package com.evtanix.plat.android.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.plat.android.gpad.sywg.R;

import unnamed.ComponentModel;
import unnamed.EqModelAccess;
import unnamed.ProfileEditModel;
import unnamed.ReadStateView;

public class AndroidNewsGroupItem extends LinearLayout implements
		EqModelAccess, ReadStateView {

	private ProfileEditModel newsItem;// eqModel
	private TextView hasReadView;
	private TextView updateTimeView;

	public AndroidNewsGroupItem(Context context) {
		this(context, null);
	}

	public AndroidNewsGroupItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public int getClassType() {
		return 0;
	}

	public String getDescription() {
		return null;
	}

	public ComponentModel getEqModel() {
		return newsItem;
	}

	public String getReqStr() {
		return null;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		hasReadView = (TextView) findViewById(R.id.hasread);
		updateTimeView = (TextView) findViewById(R.id.updatetime1);
	}

	public void setDescription(String des) {

	}

	/**
	 * The title comes from getValueTable and the digest from getPath. Any other model type leaves
	 * the row unchanged.
	 */
	public void setEqModel(ComponentModel model) {
		if (model != null && model instanceof ProfileEditModel) {
			newsItem = (ProfileEditModel) model;
			TextView title = (TextView) findViewById(R.id.view_newsgroup_item_title);
			title.setText(newsItem.getValueTable());

			TextView digest = (TextView) findViewById(R.id.view_newsgroup_item_digest);
			String path = newsItem.getPath();
			digest.setText(path);
			AndroidNewsGroup.showUpdatime(updateTimeView, newsItem);
		}
	}

	/**
	 * Reverse of setHasReadViewInVisable. Both do nothing before onFinishInflate has found the
	 * marker view.
	 */
	public void setHasNoReadViewViesable() {
		if (null != hasReadView) {
			hasReadView.setVisibility(View.VISIBLE);
		}
	}
	
	public void setHasReadViewInVisable() {
		if (null != hasReadView) {
			hasReadView.setVisibility(View.INVISIBLE);
		}
	}
	
	public void updateModel(ComponentModel model) {
		if (model.isChanged()) {
			setEqModel(model);
		}
	}

}
