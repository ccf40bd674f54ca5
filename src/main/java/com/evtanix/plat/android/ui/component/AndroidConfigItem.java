/*
 * Shows one settings row from a ColumnInfo, taking the title from getFormat and the hint from
 * getValueTable. The two text views are found in onFinishInflate, so the item must be inflated
 * from a layout with those ids before setEqModel is called.
 */
package com.evtanix.plat.android.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.plat.android.gpad.sywg.R;

import unnamed.ColumnInfo;
import unnamed.ComponentModel;
import unnamed.EqModelAccess;

/**
 * 设置项目界面组件
 * 
 */
public class AndroidConfigItem extends LinearLayout implements EqModelAccess {

	/**
	 * 当前组件的数据模型
	 */
	private ColumnInfo eqModel;

	/**
	 * 标题文字
	 */
	private TextView nameView;

	/**
	 * 设置参数
	 */
	private TextView hintView;

	/**
	 * 当前组件的功能描述
	 */
	protected String description = "AndroidConfigLabel";

	/**
	 * 构造方法
	 * 
	 * @param context
	 */
	public AndroidConfigItem(Context context) {
		super(context);
	}

	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param attrs
	 */
	public AndroidConfigItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @return 获取当前组件的定义的界面种类--0
	 */
	public int getClassType() {
		return 0;
	}

	/**
	 * @return 获取当前组件的功能描述
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * 获取当前组件关联的数据模型
	 * 
	 * @return 数据模型对象
	 */
	public ComponentModel getEqModel() {
		return eqModel;
	}

	/**
	 * @return 获取当前需要请求的数据信息, 返回null
	 */
	public String getReqStr() {
		return null;
	}

	@Override
	protected void onFinishInflate() {
		nameView = (TextView) findViewById(R.id.system_config_name);
		hintView = (TextView) findViewById(R.id.system_config_hint);
		super.onFinishInflate();
	}

	/**
	 * 设置当前组件的功能描述
	 * 
	 * @param description
	 *            当前组件的功能描述
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * 设置当前组件的数据模型对象
	 * 
	 * @param newEqModel
	 *            当前组件新的数据模型
	 */
	public void setEqModel(ComponentModel newEqModel) {
		// Any other model type is ignored, and the current model and texts stay.
		if (newEqModel instanceof ColumnInfo) {
			eqModel = (ColumnInfo) newEqModel;
		} else {
			return;
		}
		// 设置标题和提示文字
		String title = eqModel.getFormat();
		// A null title leaves the previous title text.
		if (title != null) {
			nameView.setText(title);
		}
		String hints = eqModel.getValueTable();
		// The hint view is made visible only for a non-empty hint. A null or empty hint leaves its
		// text and visibility as they were.
		if (hints != null && hints.length() > 0) {
			hintView.setVisibility(View.VISIBLE);
			hintView.setText(hints);
		}
	}

	/**
	 * 检查并更新当前组件关联的数据模型。如果数据模型中有变化，则更新当前组件的显示
	 * 
	 * @param newEqModel
	 *            用于定制当前组件的数据模型
	 */
	public void updateModel(ComponentModel newEqModel) {
		// Refreshes only when the model reports a change.
		if (newEqModel.isChanged()) {
			setEqModel(newEqModel);
		}
	}

}
