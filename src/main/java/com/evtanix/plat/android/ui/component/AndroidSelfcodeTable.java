/*
 * Shows the locally stored self-chosen codes as a table. onFinishInflate queries them through
 * StockDataManager, converts each row into a StockIconItem and gives the array to the table's
 * SimpleTableAdapter. The same method either wires the login view's click or posts message 19 to
 * SelfcodeTableHandler. It also creates a SelfcodeTableCallback, which the attach and detach hooks
 * add to and remove from the navigator. The static methods expose private members and the private
 * message sender to other classes.
 */
package com.evtanix.plat.android.ui.component;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evtanix.plat.android.gpad.sywg.R;

import unnamed.ColumnPanel;
import unnamed.BaseTable;
import unnamed.Envelope;
import unnamed.SelfcodeTableCallback;
import unnamed.SelfcodeTableHandler;
import unnamed.ServiceLocator;
import unnamed.SimpleTableAdapter;
import unnamed.StockDataManager;
import unnamed.StockIconItem;
import unnamed.EqModelAccess;

public class AndroidSelfcodeTable extends LinearLayout implements
		View.OnClickListener {

	// Holder of stock data
	private StockDataManager dataModel;

	// Saved rows of stock data
	StockIconItem[] stockRows;

	// Ui Handler
	private SelfcodeTableHandler handler;
	// Login view
	private ViewGroup loginView;
	// Login state callback, registered while the table is attached to a window
	private SelfcodeTableCallback callback;

	public AndroidSelfcodeTable(Context context) {
		super(context);
	}

	public AndroidSelfcodeTable(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Queues the view on the handler instead of acting on it here; the handler decides what code
	 * 19 does.
	 */
	private void sendMessageForView(View v) {
		Message message = new Message();
		message.obj = v;
		// Message code handled by the table's handler
		message.what = 19;
		handler.sendMessage(message);
	}

	public static void sendMessageForView(AndroidSelfcodeTable table, View view) {
		table.sendMessageForView(view);
	}

	/**
	 * Login state is taken from whether the network service's dialogs are visible, not from any
	 * field of this view.
	 */
	private boolean isLoggedIn() {
		return ServiceLocator.getNetworkService().getDialogs().isVisible();
	}

	public static boolean isLoggedIn(AndroidSelfcodeTable table) {
		return table.isLoggedIn();
	}

	public static ViewGroup getLoginView(AndroidSelfcodeTable table) {
		return table.loginView;
	}

	@Override
	public void onClick(View v) {
		if (v == loginView) {
			EqModelAccess stockView = (EqModelAccess) loginView
					.findViewWithTag("ctrl_0");
			Envelope envelope = new Envelope(stockView.getEqModel().getCount(),
					1);

			ServiceLocator.getNetworkService().getFallbackManager()
					.dispatchMessage(envelope);
		}

	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();

		handler = new SelfcodeTableHandler(this);

		AndroidSimpleTable table = (AndroidSimpleTable) findViewById(R.id.selfstock_page_table);
		dataModel = ((StockDataManager) ServiceLocator.getNetworkService()
				.getAudio());
		// When this returns null, stockRows stays null and the adapter receives null. Each row
		// must hold at least five columns: code, name, subtext and two values.
		String[][] dataList = dataModel.getDatabase().querySelfStocks();

		if (dataList != null) {
			// Every item is created before any is filled.
			stockRows = new StockIconItem[dataList.length];
			for (int i = 0; i < stockRows.length; ++i) {
				stockRows[i] = new StockIconItem();
			}
			// One buffer serves every parseSign call. Its text is read right after each
			// call, so each call must stay paired with the setValue that follows it.
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < dataList.length; ++i) {
				stockRows[i].setText(dataList[i][0]);
				stockRows[i].setName(dataList[i][1]);
				stockRows[i].setSubtext(dataList[i][2]);

				// Column 3 fills slot 0 and column 4 fills slot 1. Each slot gets the label
				// parseSign returns, the text parseSign left in sb, and a colour picked from the
				// raw column string.
				stockRows[i].setLabel(
						ColumnPanel.parseSign(dataList[i][3], sb),
						0);
				stockRows[i].setValue(sb.toString(),
						0);
				stockRows[i].setColor(0,
						BaseTable.colorForValue(dataList[i][3]));

				stockRows[i].setLabel(
						ColumnPanel.parseSign(dataList[i][4], sb),
						1);
				stockRows[i]
						.setValue(sb.toString(), 1);
				stockRows[i].setColor(1,
						BaseTable.colorForValue(dataList[i][4]));
			}
		}

		SimpleTableAdapter adapter = (SimpleTableAdapter) table.getAdapter();
		adapter.setItems(stockRows);

		loginView = (ViewGroup) findViewById(R.id.selfstock_login);
		// When logged in, clicking the login view dispatches code 1 for the ctrl_0 child's model.
		// Otherwise the view gets no listener and is posted to the handler instead.
		if (isLoggedIn()) {
			loginView.setOnClickListener(this);
		} else {
			sendMessageForView(loginView);
		}

		// Created last, so onAttachedToWindow registers it only once inflation has finished.
		callback = new SelfcodeTableCallback(this);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (callback != null) {
			ServiceLocator.getNetworkService().getNavigator().addListener(callback);
			// catches up with a login change made while the table was detached
			callback.onReload();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Unregisters so the navigator stops notifying a view that has left the window.
		ServiceLocator.getNetworkService().getNavigator().removeListener(callback);
		super.onDetachedFromWindow();
	}
}
