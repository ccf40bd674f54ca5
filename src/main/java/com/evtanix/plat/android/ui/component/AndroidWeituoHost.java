package com.evtanix.plat.android.ui.component;

import android.content.Context;
import android.util.AttributeSet;

import unnamed.ComponentModel;
import unnamed.PropertyTable;
import unnamed.WeituoAdapter;

/**
 * 委托主页的功能列表：PropertyTable的每一列是一行
 */
public class AndroidWeituoHost extends AndroidModelList {

	private final WeituoAdapter adapter = new WeituoAdapter(this);

	public AndroidWeituoHost(Context context, AttributeSet attrs) {
		super(context, attrs);
		setAdapter(adapter);
	}

	protected ComponentModel[] rowsOf(ComponentModel model) {
		return model instanceof PropertyTable ? rows(((PropertyTable) model).getColumns()) : null;
	}

	protected void showRows(ComponentModel[] rows) {
		adapter.clearItems();
		for (int i = 0; i < rows.length; i++) {
			adapter.addItem(rows[i]);
		}
		adapter.notifyDataSetChanged();
	}
}
