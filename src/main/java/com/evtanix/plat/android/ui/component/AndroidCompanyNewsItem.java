/*
 * Binds a ProfileEditModel to an inflated news list row. setEqModel fills the title from
 * getValueTable and the digest from getPath, then lets AndroidNewsGroup.showUpdatime fill the
 * update time view. The read marker and time views are looked up once in onFinishInflate, so the
 * row must come from a layout with those ids before a model is set. The ReadStateView methods then
 * switch the marker between visible and invisible.
 */
package com.evtanix.plat.android.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.plat.android.gpad.sywg.R;

import unnamed.ComponentModel;
import unnamed.ProfileEditModel;
import unnamed.ReadStateView;
import unnamed.EqModelAccess;

public class AndroidCompanyNewsItem extends RelativeLayout implements
		EqModelAccess, ReadStateView {

	private ProfileEditModel eqModel;

	// start 阅读标记
	private TextView hasReadView;
	private TextView updateTimeView;

	// end 阅读标记

	public AndroidCompanyNewsItem(Context context) {
		this(context, null);
	}

	public AndroidCompanyNewsItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public int getClassType() {
		return 0;
	}

	public String getDescription() {
		return null;
	}

	public ComponentModel getEqModel() {
		return eqModel;
	}

	public String getReqStr() {
		return null;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		hasReadView = (TextView) findViewById(R.id.hasread);
		updateTimeView = (TextView) findViewById(R.id.updatetime);
	}

	public void setDescription(String description) {
	}

	public void setEqModel(ComponentModel value) {
		// Values that are not a ProfileEditModel, null included, are ignored and the previous
		// model is kept.
		if (value == null || !(value instanceof ProfileEditModel)) {
			return;
		}
		eqModel = (ProfileEditModel) value;
		((TextView) findViewById(R.id.view_companynews_item_title))
				.setText(eqModel.getValueTable());
		((TextView) findViewById(R.id.view_companynews_item_digest))
				.setText(eqModel.getPath());

		AndroidNewsGroup.showUpdatime(updateTimeView, eqModel);
	}

	@Override
	public void setHasNoReadViewViesable() {
		// The null checks cover a layout that has no read marker view.
		if (hasReadView != null)
			hasReadView.setVisibility(View.VISIBLE);
	}

	@Override
	public void setHasReadViewInVisable() {
		if (hasReadView != null)
			hasReadView.setVisibility(View.INVISIBLE);
	}

	public void updateModel(ComponentModel newEqModel) {
		if (newEqModel.isChanged()) {
			setEqModel(newEqModel);
		}
	}

}
