package com.evtanix.plat.android.ui.component;

import android.content.Context;
import android.util.AttributeSet;

import unnamed.ComponentModel;
import unnamed.ColumnInfo;

/**
 * 费率配置的一行：名称和费率依次显示在行内的TextView上
 */
public class AndroidRateConfigItem extends AndroidTextRowItem {

	public AndroidRateConfigItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	protected String[] textsOf(ComponentModel model) {
		if (!(model instanceof ColumnInfo)) {
			return null;
		}
		ColumnInfo row = (ColumnInfo) model;
		return new String[] { row.getFormat(), row.getValueTable() };
	}
}
