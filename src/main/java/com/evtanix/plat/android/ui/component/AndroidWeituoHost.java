package com.evtanix.plat.android.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import unnamed.ColumnInfo;
import unnamed.ComponentModel;
import unnamed.Envelope;
import unnamed.PropertyTable;
import unnamed.ServiceLocator;
import unnamed.WeituoAdapter;

/**
 * 委托主页的功能列表：PropertyTable的每一列是一行
 */
public class AndroidWeituoHost extends AndroidModelList implements AdapterView.OnItemClickListener {

	private final WeituoAdapter adapter = new WeituoAdapter(this);

	public AndroidWeituoHost(Context context, AttributeSet attrs) {
		super(context, attrs);
		setAdapter(adapter);
		setOnItemClickListener(this);
	}

	/** Like AndroidConfigPage: posts the page id with the clicked row's column id as payload. */
	public void onItemClick(AdapterView parent, View view, int index, long id) {
		if (view instanceof AndroidWeituoItem) {
			ColumnInfo column = (ColumnInfo) ((AndroidWeituoItem) view).getEqModel();
			ServiceLocator.getNetworkService().getFallbackManager().dispatchMessage(new Envelope(getEqModel().getCount(),
					1, Integer.valueOf(column.getKind())));
		}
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
