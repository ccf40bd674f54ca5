package com.evtanix.plat.android.ui.component;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 委托列表的一行：名称和说明依次显示在行内的TextView上，同费率配置的一行
 */
public class AndroidWeituoItem extends AndroidRateConfigItem {

	public AndroidWeituoItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
