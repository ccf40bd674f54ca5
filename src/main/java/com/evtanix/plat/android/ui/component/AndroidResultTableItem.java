package com.evtanix.plat.android.ui.component;

import android.content.Context;
import android.util.AttributeSet;

import unnamed.ComponentModel;
import unnamed.ColumnArrayModel;

/**
 * 结果列表的一行：ColumnArrayModel的第i个文字和颜色依次显示在行内第i个TextView上
 */
public class AndroidResultTableItem extends AndroidTextRowItem {

	public AndroidResultTableItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	protected String[] textsOf(ComponentModel model) {
		if (!(model instanceof ColumnArrayModel)) {
			return null;
		}
		ColumnArrayModel row = (ColumnArrayModel) model;
		return row.dispatchData();
	}

	protected int[] colorsOf(ComponentModel model) {
		return ((ColumnArrayModel) model).getValueTable();
	}
}
