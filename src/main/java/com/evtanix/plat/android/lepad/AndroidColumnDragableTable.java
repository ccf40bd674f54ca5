/*
 * Shows rows of a BaseTableModel that holds only a window of the full list, starting at absolute
 * position getMinValue and getValueTable rows long. Scroll, scroll-state and touch callbacks check
 * whether the visible rows have left that window and, if so, dispatch a type 3 Envelope.
 * getDataStartPos and getDataSize report the range to fetch: 24 rows before the first visible row,
 * at most 49 rows. Row clicks, and the first changed model after onForeground, dispatch a type 1
 * selection carrying the name (column 55) and code (column 4). onFinishInflate must run before
 * setEqModel, because it creates the adapter and finds the header.
 */
package com.evtanix.plat.android.lepad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.evtanix.plat.android.gpad.sywg.R;

import unnamed.Argument;
import unnamed.BaseTableModel;
import unnamed.CheckFlagListener;
import unnamed.ColumnTableAdapter;
import unnamed.ComponentModel;
import unnamed.DataRangeProvider;
import unnamed.Envelope;
import unnamed.LifecycleListener;
import unnamed.Log2;
import unnamed.ServiceLocator;
import unnamed.EqModelAccess;

public class AndroidColumnDragableTable extends LinearLayout implements View.OnTouchListener,
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener, EqModelAccess, DataRangeProvider,
		LifecycleListener, CheckFlagListener {

	public static final String TAG = "AndroidSimpleTable";

	private BaseTableModel dataModel;

	private ColumnDragableListView listView;

	private DragableListViewItem header;

	private ColumnTableAdapter adapter;

	private LayoutInflater inflater;

	/**
	 * Set while a touch scroll or fling is under way, which makes onScroll skip range checks;
	 * cleared when scrolling goes idle.
	 */
	private boolean requesting;

	private String reqStr;

	/**
	 * Lets onScrollStateChanged send the row-count notice only when the first visible row actually
	 * changed.
	 */
	private int lastFirstPosition = 0;

	private String noticeFormat;
	private String loadingText;

	public static String getLoadingText(AndroidColumnDragableTable adt) {
		return adt.loadingText;
	}

	private int scrollState = 0;

	public AndroidColumnDragableTable(Context context) {
		super(context);
	}

	public AndroidColumnDragableTable(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// column 4 holds the stock code
	private String getValueAt(int index) {
		return getCellValue(index, 4);
	}

	
	/**
	 * Maps an absolute list position to a row of the loaded window. For example, with min 100,
	 * index 105 reads row 5, and index 99 or any index past the window returns null. A min of 0 or
	 * less is not subtracted.
	 */
	private String getCellValue(int index, int col) {
		String value = null;
		if (dataModel == null)  {
			return value;
		}
		int min = dataModel.getMinValue();
		if (min > 0) {
			index -= min;
		}
		if (index >= 0 && index < dataModel.getValueTable()) {
			value = dataModel.getValueByColumn(index, col);
		}
		return value;
	}

	public static BaseTableModel getDataModel(AndroidColumnDragableTable act) {
		return act.dataModel;
	}

	public static LayoutInflater getInflater(AndroidColumnDragableTable act) {
		return act.inflater;
	}

	private void initViews() {
		dataModel = new BaseTableModel();
		adapter = new ColumnTableAdapter(this);
		adapter.setDataSource(dataModel);
		listView = (ColumnDragableListView) findViewById(R.id.dragable_listview);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
		header = (DragableListViewItem) findViewById(R.id.dragable_listview_header);
		listView.setListHeader(header);

		noticeFormat = getResources().getString(R.string.list_notice);
		loadingText = getResources().getString(R.string.list_loading);
	}

	private void sendFirstSelection() {
		if (listView == null || dataModel.getCount() == 4993){
			return;
		}
		int checked = listView.getCheckedItemPosition();
		Log2.d("notifyOnFirstUpdate", "notifyOnFirstUpdate " + checked);
		int minValue = dataModel.getMinValue();
		// A checked row inside the loaded window is sent as the selection. With nothing checked
		// (-1), absolute position 0 is used instead, which yields a code only when the window
		// starts at 0.
		if (checked >= 0 && checked >= minValue && checked < minValue + dataModel.getValueTable()) {
			Argument arg1 = new Argument(this.getNameAt(checked), this.getValueAt(checked));
			Envelope event = new Envelope(this.getId(), 1, arg1);
			ServiceLocator.getNetworkService().getFallbackManager().dispatchMessage(event);
		} else if (checked == -1) {
			if (dataModel != null) {
				String code = this.getValueAt(0);
				String name = this.getNameAt(0);
				if (code != null) {
					Argument arg = new Argument(name, code);
					Envelope event = new Envelope(this.getId(), 1, arg);
					ServiceLocator.getNetworkService().getFallbackManager().dispatchMessage(event);
				}
			}
		}
	}

	public void invokeRequestData() {
		int begin = listView.getFirstVisiblePosition();
		int end = listView.getLastVisiblePosition();
		// Fetches when the first visible row lies before the window, or when the last visible row
		// is at or past its end and the window is not empty. For example, with min 50 and 49 rows,
		// begin 40 or end 99 triggers a request.
		if (begin < dataModel.getMinValue() || (end >= dataModel.getMinValue() + dataModel.getValueTable() && dataModel.getValueTable() > 0)) {
			requesting = true;

			// Start is 24 rows above the first visible row, floored at 0; count is the visible
			// span plus 48, capped at 49. For example, begin 10 and end 20 give start 0 and count
			// 49.
			int start = Math.max(begin - 24, 0);
			int count = Math.min(end - begin + 48, 49);
			Envelope event = new Envelope(dataModel.getCount(), 3);
			ServiceLocator.getNetworkService().getFallbackManager().dispatchMessage(event);

			Log2.d("onScrollStateChanged", "request list from " + start + " count " + count);
		}
	}

	@Override
	public void onBackground() {
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// initViews looks up child views by id, so it has to run after super.onFinishInflate has
		// finished the layout.
		initViews();
		inflater = LayoutInflater.from(getContext());
	}

	private boolean firstUpdate = true;

	@Override
	public void onForeground() {
		// Re-arms sendFirstSelection for the next changed model.
		firstUpdate = true;
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		Log2.d("onItemClick", "position=" + position);
		if (v instanceof DragableListViewItem) {
			int minValue = dataModel.getMinValue();
			// Only clicks on rows of the loaded window that have a code dispatch anything. They
			// send the type 1 selection first and then a type 7 Envelope.
			if (position >= minValue &&  position  < (minValue+ dataModel.getValueTable()) && this.getValueAt(position) != null) {
				Argument arg1 = new Argument(this.getNameAt(position), this.getValueAt(position));
				Envelope event = new Envelope(this.getId(), 1, arg1);
				ServiceLocator.getNetworkService().getFallbackManager().dispatchMessage(event);

				Envelope event1 = new Envelope(this.getId(), 7);
				ServiceLocator.getNetworkService().getFallbackManager().dispatchMessage(event1);
			}
		}
	}


	// column 55 holds the stock name
	private String getNameAt(int position) {
		return getCellValue(position, 55);
	}

	@Override
	public void onRemoved() {

	}

	@Override
	public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
		Log2.d("onScrollStateChanged", "firstVisibleItem=" + arg1 + " visibleItemCount=" + arg2
				+ " totalItemCount=" + arg3);
		// Skips the range check while scrolling or while the model has no rows.
		if (requesting || dataModel.getValueTable() <= 0) {
			return;
		}
		invokeRequestData();

	}

	private void notifyCountChanged() {
		String text;
		// The notice is formatted from the total (getMaxValue) and the first and last visible rows
		// counted from 1. It is sent only when the total is positive.
		if(dataModel.getMaxValue()>0)
		{
			text = String.format(noticeFormat, dataModel.getMaxValue(),
					listView.getFirstVisiblePosition() + 1, listView.getLastVisiblePosition() + 1);
			Envelope event = new Envelope(dataModel.getCount(), 6, text);
			ServiceLocator.getNetworkService().getFallbackManager().dispatchMessage(event);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			requesting = true;
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			requesting = false;
			// At idle the range is checked once, for the final resting position.
			invokeRequestData();
			if (lastFirstPosition != listView.getFirstVisiblePosition()) {
				notifyCountChanged();
				lastFirstPosition = listView.getFirstVisiblePosition();
			}
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			requesting = true;
			break;
		}
		this.scrollState = scrollState;
	}

	@Override
	public boolean onTouch(View view, MotionEvent ev) {
		if (view == listView) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				// When the finger lifts while still in touch-scroll state, the range check runs at
				// once instead of waiting for idle.
				if (requesting && this.scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
					Log2.d(this.getDescription(), "onTouchEvent -----------");
					invokeRequestData();
				}
				break;
			default:
				break;
			}
		}
		// Returning false lets the list keep handling the touch.
		return false;
	}

	@Override
	public void setDescription(String description) {
	};

	@Override
	public void setEqModel(ComponentModel model) {
		if (model instanceof BaseTableModel) {
			dataModel = (BaseTableModel) model;
			dataModel.setUpdater(this);
			// Every header column gets alignment -1. The array length comes from dispatchData.
			int[] aligns = new int[dataModel.dispatchData()];
			for (int i = 0; i < aligns.length; i++) {
				aligns[i] = -1;
			}
			header.setValues(dataModel.getLabels(), aligns);
			adapter.setDataSource(dataModel);
		}
	}

	@Override
	public void updateListViewCheckFlag(String stockCode) {
		if (stockCode == null || stockCode.equals("")) {
			return;
		}
		int size = adapter.getCount();

		int idx = -1;
		// Scans adapter positions through getValueAt, so each index is taken as an absolute
		// position and mapped into the loaded window.
		for (int i = 0; i < size; i++) {
			String str = this.getValueAt(i);
			if (stockCode.equals(str)) {
				idx = i;
				break;
			}
		}
		if (idx != -1) {
			listView.setItemChecked(idx, true);
		} else {
			// If no row matches, any previously checked row is unchecked, so no stale selection
			// stays highlighted.
			int last = listView.getCheckedItemPosition();
			if (last >= 0) {
				listView.setItemChecked(last, false);
			}
		}

	}

	@Override
	public void updateModel(ComponentModel model) {
		// Unchanged models are ignored, and only the first changed one after onForeground triggers
		// sendFirstSelection.
		if (model.isChanged()) {
			setEqModel(model);
			if (firstUpdate) {
				firstUpdate = false;
				sendFirstSelection();
			}

		}

	}

	@Override
	public int getDataStartPos() {
		int ft = listView.getFirstVisiblePosition();
		int end = listView.getLastVisiblePosition();
		int min = dataModel.getMinValue();
		int default_start = ft - 24;
		default_start = Math.max(default_start, 0);
		// If the visible rows sit inside the loaded window, its start is kept. Otherwise the start
		// is 24 rows above the first visible row, floored at 0; for example, first visible 10
		// gives 0 and 60 gives 36.
		if (ft >= min && end < min + dataModel.getValueTable()) {
			return min;
		} else {
			return default_start;
		}
	}

	@Override
	public int getDataSize() {
		int ft = listView.getFirstVisiblePosition();
		int end = listView.getLastVisiblePosition();
		int min = dataModel.getMinValue();
		int default_size = end - ft + 24 + 24;
		default_size = Math.min(default_size, 49);
		// Either branch yields at most 49 rows; a visible span of 5 outside the window gives
		// min(5+48, 49) = 49.
		if (ft >= min && end <= min + dataModel.getValueTable()) {
			return 49;
		} else {
			return default_size;
		}
	}

	@Override
	public String getReqStr() {
		return reqStr;
	}

	@Override
	public String getDescription() {
		return "AndroidColumnDragableListView";
	}

	@Override
	public int getId() {
		// Serves as the id of every Envelope this table dispatches; it is 0 before any model is
		// set.
		return dataModel != null ? dataModel.getCount() : 0;
	}

	@Override
	public ComponentModel getEqModel() {
		return dataModel;
	}

	@Override
	public int getClassType() {
		return 0;
	}

}
