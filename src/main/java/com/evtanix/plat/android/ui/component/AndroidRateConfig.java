package com.evtanix.plat.android.ui.component;

import android.content.Context;
import android.util.AttributeSet;

import unnamed.ComponentModel;
import unnamed.PropertyTable;
import unnamed.RateConfigAdapter;

/**
 * 费率配置列表：PropertyTable的每一列是一行(名称和费率)
 */
public class AndroidRateConfig extends AndroidModelList {

	private final RateConfigAdapter adapter = new RateConfigAdapter(this);

	public AndroidRateConfig(Context context, AttributeSet attrs) {
		super(context, attrs);
		setAdapter(adapter);
	}

	public static ComponentModel getConfigModel(AndroidRateConfig view) {
		return getModel(view);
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
