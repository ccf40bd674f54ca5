package com.evtanix.plat.android.ui.component;

import android.content.Context;
import android.util.AttributeSet;

import unnamed.ComponentModel;
import unnamed.ProgramInfo;

/**
 * 成交明细的一行：标题、副标题和说明依次显示在行内的TextView上
 */
public class AndroidTransactionDetailItem extends AndroidTextRowItem {

	public AndroidTransactionDetailItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	protected String[] textsOf(ComponentModel model) {
		if (!(model instanceof ProgramInfo)) {
			return null;
		}
		ProgramInfo row = (ProgramInfo) model;
		return new String[] { row.getTitle(), row.getSubtitle(), row.getDescription() };
	}
}
