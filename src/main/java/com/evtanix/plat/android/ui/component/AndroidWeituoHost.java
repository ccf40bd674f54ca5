package com.evtanix.plat.android.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import unnamed.ComponentModel;
import unnamed.PropertyTable;
import unnamed.EqModelAccess;
import unnamed.WeituoAdapter;

/**
 * 委托主页的功能列表：PropertyTable的每一列是一行
 */
public class AndroidWeituoHost extends ListView implements EqModelAccess {

	private ComponentModel model;
	private WeituoAdapter adapter;
	private String description = "AndroidWeituoHost";

	public AndroidWeituoHost(Context context) {
		super(context);
		init();
	}

	public AndroidWeituoHost(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AndroidWeituoHost(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		adapter = new WeituoAdapter(this);
		setAdapter(adapter);
	}

	public static ComponentModel getModel(AndroidWeituoHost view) {
		return view.model;
	}

	public int getClassType() {
		return 0;
	}

	public String getDescription() {
		return description;
	}

	public ComponentModel getEqModel() {
		return model;
	}

	public String getReqStr() {
		return "";
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setEqModel(ComponentModel model) {
		if (!(model instanceof PropertyTable)) {
			return;
		}
		this.model = model;
		adapter.clearItems();
		ComponentModel[] columns = ((PropertyTable) model).getColumns();
		for (int i = 0; columns != null && i < columns.length; i++) {
			adapter.addItem(columns[i]);
		}
		adapter.notifyDataSetChanged();
	}

	public void updateModel(ComponentModel model) {
		if (model.isChanged()) {
			setEqModel(model);
		}
	}
}
