/*
 * Lists the columns of a PropertyTable as rows through a TwoLineListItemAdapter and turns a click
 * on a row into a message. setEqModel stores the table, registers this page as its listener and
 * fills the adapter. A click on an AndroidConfigItem row sends an Envelope carrying the table's
 * getCount, 1 and the row column's getKind through the network service's fallback manager.
 * tableModelChanged and updateModel do nothing, so new content reaches the list only through
 * setEqModel.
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
import unnamed.Envelope;
import unnamed.PropertyTable;
import unnamed.ServiceLocator;
import unnamed.EqModelAccess;
import unnamed.TableListener;
import unnamed.TwoLineListItemAdapter;

/**
 * 系统单个功能设置界面, 以列表显示各设置项, 单击某一项后发送该项对应的事件
 */
public class AndroidConfigPage extends ListView implements
		AdapterView.OnItemClickListener, EqModelAccess, TableListener {

	/**
	 * 字段表模型
	 */
	private PropertyTable eqModel;

	/**
	 * 列表单项适配器
	 */
	private TwoLineListItemAdapter adapter;

	/**
	 * 构造方法
	 * 
	 * @param context
	 */
	public AndroidConfigPage(Context context) {
		super(context);
		init();
	}

	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param attrs
	 */
	public AndroidConfigPage(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public AndroidConfigPage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * 创建列表适配器
	 */
	private void init() {
		// Every constructor calls this, so the adapter and click listener are in place before any
		// model arrives.
		adapter = new TwoLineListItemAdapter();
		this.setAdapter(adapter);
		setOnItemClickListener(this);
	}

	/**
	 * 刷新列表项
	 */
	private void refreshItems() {
		if (eqModel == null) {
			return;
		}
		ColumnInfo[] content = eqModel.getColumns();
		int count = content.length;
		// An empty column array returns before clearing, so the previous rows stay.
		if (count <= 0) {
			return;
		}
		adapter.clearItems();
		for (int i = 0; i < count; i++) {
			ColumnInfo column = content[i];
			adapter.addItem(column);
		}
		// Setting the adapter again makes the list re-read the refilled items.
		setAdapter(adapter);
	}

	public int getClassType() {
		return 0;
	}

	public String getDescription() {
		return null;
	}

	public ComponentModel getEqModel() {
		return eqModel;
	}

	public String getReqStr() {
		return null;
	}

	public boolean moveAction(MotionEvent event) {
		return false;
	}

	public void onItemClick(AdapterView parent, View view, int index, long id) {
		// Rows whose view is not an AndroidConfigItem are ignored. The column comes from the
		// item's own model, not from the clicked index.
		if (view instanceof AndroidConfigItem) {
			AndroidConfigItem item = (AndroidConfigItem) view;
			ColumnInfo column = (ColumnInfo) (item.getEqModel());
			ServiceLocator serviceLocator = ServiceLocator.getInstance();
			serviceLocator.getNetworkService().getFallbackManager().dispatchMessage(new Envelope(eqModel.getCount(),
					1, Integer.valueOf(column
							.getKind())));
		}
	}

	public void setDescription(String description) {
	}

	public void setEqModel(ComponentModel eqModel) {
		if (eqModel == null || !(eqModel instanceof PropertyTable)) {
			return;
		}
		this.eqModel = (PropertyTable) eqModel;
		// Registers on each call, even when the same table is set again.
		this.eqModel.addListener(this);
		refreshItems();
	}

	public void tableModelChanged(AbstractTable info) {
	}

	public void updateModel(ComponentModel eqModel) {
	}

}
