package com.evtanix.plat.android.ui.component;

import android.content.Context;
import android.util.AttributeSet;

import unnamed.ComponentModel;
import unnamed.ProgramListParser;
import unnamed.TransactionDetailAdapter;

/**
 * 成交明细列表：ProgramListParser的每条记录是一行
 */
public class AndroidTransactionDetailList extends AndroidModelList {

	private final TransactionDetailAdapter adapter = new TransactionDetailAdapter(this);

	public AndroidTransactionDetailList(Context context, AttributeSet attrs) {
		super(context, attrs);
		setAdapter(adapter);
	}

	protected ComponentModel[] rowsOf(ComponentModel model) {
		return model instanceof ProgramListParser ? rows(((ProgramListParser) model).getPrograms()) : null;
	}

	protected void showRows(ComponentModel[] rows) {
		adapter.clearItems();
		for (int i = 0; i < rows.length; i++) {
			adapter.addItem(rows[i]);
		}
		adapter.notifyDataSetChanged();
	}
}
