/*
 * Checkable list row with a name, a hint and a check box, all looked up by id in its inflated
 * layout. onFinishInflate caches the check view, which toggle, setChecked and setCheckedVisible
 * all need, so these only work on an inflated row. setEqModel writes the column's format into the
 * name and its getValueTable into the hint. A dispatchData value of 1 shows the check box and 0
 * hides it, while any other value leaves it as it was.
 */
package com.evtanix.plat.android.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.plat.android.gpad.sywg.R;

import unnamed.ColumnInfo;
import unnamed.ComponentModel;
import unnamed.EqModelAccess;

/**
 * Electric Setting 列表项
 */
public class AndroidElectricSettingItem extends LinearLayout implements
		Checkable, EqModelAccess {

	protected String description = "AndroidSalesSettingListItem";
	/**
	 * 数据模型
	 */
	private ColumnInfo eqModel;
	/**
	 * The checked state is kept here and copied to the check view, so isChecked does not depend on
	 * the view.
	 */
	private boolean checked = false;
	private CheckedTextView checkView;

	/**
	 * 构造函数
	 * @param context 上下文
	 */
	public AndroidElectricSettingItem(Context context) {
		super(context);
	}

	/**
	 * 构造函数
	 * @param context 上下文
	 * @param attrs 属性集
	 */
	public AndroidElectricSettingItem(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	/**
	 * 更新checkview
	 */
	private void updateCheckView() {
		checkView.setChecked(isChecked());
	}


	public void toggle() {
		checked = !checked;
		updateCheckView();
	}


	public boolean isChecked() {
		return checked;
	}


	public void setChecked(boolean checked) {
		this.checked = checked;
		updateCheckView();
	}

	/**
	 * 设置选中的框可显示
	 * @param visible 可显示
	 */
	public void setCheckedVisible(boolean visible) {
		// INVISIBLE rather than GONE, so the row keeps the space of the hidden check box and the
		// layout does not shift.
		int checkVisibility = View.INVISIBLE;
		if (visible) {
			checkVisibility = View.VISIBLE;
		}
		checkView.setVisibility(checkVisibility);
	}

	public void setNameColor(int color) {
		// The label is looked up by id on every call, so it needs the inflated layout to contain
		// that id.
		TextView labelView = (TextView) findViewById(R.id.electric_name);
		labelView.setTextColor(color);
	}

	public void setHintColor(int color) {
		TextView labelView = (TextView) findViewById(R.id.electric_hint);
		labelView.setTextColor(color);
	}


	public void updateModel(ComponentModel m) {
		if (m.isChanged()) {
			setEqModel(m);
		}
	}


	public void setEqModel(ComponentModel m) {
		if (m instanceof ColumnInfo) {
			eqModel = (ColumnInfo) m;

			TextView labelView = (TextView) findViewById(R.id.electric_name);
			labelView.setText(eqModel.getFormat());
			TextView valueView = (TextView) findViewById(R.id.electric_hint);
			valueView.setText(eqModel.getValueTable());
			// Values other than 0 and 1 leave the check box's visibility unchanged.
			if (eqModel.dispatchData() == 1) {
				setCheckedVisible(true);
			} else if (eqModel.dispatchData() == 0) {
				setCheckedVisible(false);
			}
		}
	}


	public ComponentModel getEqModel() {
		return eqModel;
	}


	public String getReqStr() {
		return null;
	}

	
	protected void onFinishInflate() {
		// Cached before super.onFinishInflate, so the check view is ready when the superclass
		// finishes inflation.
		checkView = (CheckedTextView) findViewById(R.id.electric_check);
		super.onFinishInflate();
	}

	
	public int getClassType() {
		return 0;
	}

	
	public String getDescription() {
		return description;
	}

	
	public void setDescription(String description) {
		this.description = description;
	}
}
