package com.evtanix.plat.android.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import unnamed.ComponentModel;
import unnamed.ProgramListParser;
import unnamed.EqModelAccess;
import unnamed.TransactionDetailAdapter;

/**
 * 成交明细列表：ProgramListParser的每条记录是一行
 */
public class AndroidTransactionDetailList extends ListView implements EqModelAccess {

	private ComponentModel model;
	private TransactionDetailAdapter adapter;
	private String description = "AndroidTransactionDetailList";

	public AndroidTransactionDetailList(Context context) {
		super(context);
		init();
	}

	public AndroidTransactionDetailList(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AndroidTransactionDetailList(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		adapter = new TransactionDetailAdapter(this);
		setAdapter(adapter);
	}

	public static ComponentModel getModel(AndroidTransactionDetailList view) {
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
		if (!(model instanceof ProgramListParser)) {
			return;
		}
		this.model = model;
		adapter.clearItems();
		ComponentModel[] programs = ((ProgramListParser) model).getPrograms();
		for (int i = 0; programs != null && i < programs.length; i++) {
			adapter.addItem(programs[i]);
		}
		adapter.notifyDataSetChanged();
	}

	public void updateModel(ComponentModel model) {
		if (model.isChanged()) {
			setEqModel(model);
		}
	}
}
