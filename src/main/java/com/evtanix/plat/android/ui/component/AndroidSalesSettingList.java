package com.evtanix.plat.android.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 营业部设置页中可多选的营业部列表
 */
public class AndroidSalesSettingList extends ListView {

	public AndroidSalesSettingList(Context context) {
		super(context);
	}

	public AndroidSalesSettingList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AndroidSalesSettingList(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
