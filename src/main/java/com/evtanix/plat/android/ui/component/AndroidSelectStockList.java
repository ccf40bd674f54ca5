/*
 * A ListView that shows a LabelTable's columns through a TwoLineListItemAdapter and sends the kind
 * of the tapped column. setEqModel registers this list as a listener on the table and rebuilds the
 * adapter from getColumns. tableModelChanged and updateModel are empty, so table changes appear
 * only after another setEqModel call. A tap on an AndroidConfigItem row sends an Envelope with the
 * table's count, code 1 and the column kind as an Integer.
 */
package com.evtanix.plat.android.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import unnamed.AbstractTable;
import unnamed.ColumnInfo;
import unnamed.ComponentModel;
import unnamed.EqModelAccess;
import unnamed.Envelope;
import unnamed.LabelTable;
import unnamed.ServiceLocator;
import unnamed.TableListener;
import unnamed.TwoLineListItemAdapter;

public class AndroidSelectStockList extends ListView implements
		AdapterView.OnItemClickListener, EqModelAccess, TableListener {
	private LabelTable stockModel;
	private TwoLineListItemAdapter adapter;

	public AndroidSelectStockList(Context context) {
		super(context);
		initAdapter();
	}

	public AndroidSelectStockList(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAdapter();
	}

	public AndroidSelectStockList(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initAdapter();
	}

	private void initAdapter() {
		// Each constructor creates a new adapter and registers itself as the item click listener.
		adapter = new TwoLineListItemAdapter();
		setAdapter(adapter);
		setOnItemClickListener(this);
	}

	private void refreshItems() {
		if (stockModel != null) {
			ColumnInfo[] items = stockModel.getColumns();
			int length = items.length;
			// An empty column array leaves the previously shown items unchanged.
			if (length > 0) {
				adapter.clearItems();
				for (int i = 0; i < length; i++) {
					ColumnInfo item = items[i];
					adapter.addItem(item);
				}
				// Sets the adapter again after refilling it, so the list redraws with the new
				// items.
				setAdapter(adapter);
			}
		}
	}

	@Override
	public int getClassType() {
		return 0;
	}

	@Override
	public String getDescription() {
		return null;
	}

	@Override
	public ComponentModel getEqModel() {
		return stockModel;
	}

	@Override
	public String getReqStr() {
		return null;
	}

	@Override
	public void setDescription(String description) {

	}

	@Override
	public void setEqModel(ComponentModel model) {
		if (model != null && model instanceof LabelTable) {
			stockModel = (LabelTable) model;
			stockModel.addListener(this);
			refreshItems();
		}

	}

	/**
	 * Always returns false.
	 */
	public boolean moveAction(MotionEvent ev) {
		return false;
	}

	@Override
	public void updateModel(ComponentModel model) {

	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// Taps on rows of any other type are ignored. A matching tap needs stockModel to be set,
		// because its count is read directly.
		if (view instanceof AndroidConfigItem) {
			ColumnInfo column = (ColumnInfo) ((AndroidConfigItem) view)
					.getEqModel();
			Envelope envelop = new Envelope(stockModel.getCount(),
					1, Integer.valueOf(column.getKind()));
			ServiceLocator.getNetworkService().getFallbackManager().dispatchMessage(envelop);
		}

	}

	@Override
	public void tableModelChanged(AbstractTable tableModel) {
	}
}
