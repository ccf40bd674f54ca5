/*
 * Row view for the editable code list. It shows a TextItem2's name and value and keeps its own
 * checked flag, mirrored into a CheckedTextView. Implementing Checkable lets a list in
 * multiple-choice mode check and uncheck the row directly.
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
import unnamed.EqModelAccessJ;
import unnamed.TextItem2;

public class AndroidSelfstockSettingItem extends LinearLayout implements
		EqModelAccessJ, Checkable {
	private TextItem2 stock;
	protected String description;

	private Drawable checkMarkDrawable;
	private CheckedTextView checkView;

	/**
	 * The checked state itself; the CheckedTextView only reflects it through refreshChecked.
	 */
	private boolean checked = false;

	public AndroidSelfstockSettingItem(Context context) {
		super(context);
		description = "AndroidSelfstockSettingItem";
		checked = false;
	}

	public AndroidSelfstockSettingItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		description = "AndroidSelfstockSettingItem";
		checked = false;
	}

	@Override
	public int getClassType() {
		return 0;
	}

	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public ComponentModel getEqModel() {
		return stock;
	}

	/**
	 * Needs checkView, which onFinishInflate assigns, so checking before inflation finishes has no
	 * view to update.
	 */
	private void refreshChecked() {
		checkView.setChecked(isChecked());
	}

	@Override
	public String getReqStr() {
		return null;
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	protected void onFinishInflate() {

		// The check mark drawable and checkView are set up before the superclass call.
		checkMarkDrawable = getContext().getResources().getDrawable(
				R.drawable.btn_check);

		checkView = (CheckedTextView) findViewById(R.id.view_touchinterceptor_removeflag);
		checkView.setCheckMarkDrawable(checkMarkDrawable);

		super.onFinishInflate();
	}

	@Override
	public void setChecked(boolean checked) {
		this.checked = checked;
		refreshChecked();
	}

	@Override
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Models other than TextItem2 are ignored, keeping the previous stock and texts. For a
	 * TextItem2, the name view gets getName and the code view gets getValue.
	 */
	@Override
	public void setEqModel(ComponentModel eqModel) {
		if (eqModel instanceof TextItem2) {
			stock = (TextItem2) eqModel;

			TextView nameView = (TextView) findViewById(R.id.view_touchinterceptor_stockname);
			nameView.setText(stock.getName());

			TextView textView = (TextView) findViewById(R.id.view_touchinterceptor_stockcode);
			textView.setText(stock.getValue());
		}
	}

	@Override
	public void toggle() {
		// Flips the stored flag, then pushes it to the check view, the same way setChecked does.
		checked = !checked;
		refreshChecked();
	}

	@Override
	public void updateModel(final ComponentModel eqModel) {
		// Only a changed model is redrawn.
		if (eqModel.isChanged()) {
			setEqModel(eqModel);
		}
	}

}
