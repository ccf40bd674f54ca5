/*
 * Lets the user edit a stored list of self-chosen codes. onFinishInflate binds a
 * SelfstockSettingAdapter to the touch-interceptor list in multiple-choice mode and registers this
 * view for its drag, drop and remove callbacks. setEqModel then fills the adapter from a
 * TextTableModel. Drops reorder rows and carry their checked flags along, and the delete and back
 * buttons remove or submit rows. saveSelfcodes pushes the adapter's values, in list order, to
 * replaceSelfStocks. Every click is answered by dispatching an Envelope through the fallback
 * manager.
 */
package com.evtanix.plat.android.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.evtanix.plat.android.gpad.sywg.R;

import unnamed.ComponentModel;
import unnamed.DragListener;
import unnamed.DropListener;
import unnamed.Envelope;
import unnamed.Log2;
import unnamed.Page;
import unnamed.RemoveListener;
import unnamed.Report;
import unnamed.SelfstockSettingAdapter;
import unnamed.ServiceLocator;
import unnamed.EqModelAccess;
import unnamed.TextItem2;
import unnamed.TextTableModel;

public class AndroidSelfcodeSetting extends RelativeLayout implements
		View.OnClickListener, EqModelAccess, DragListener, DropListener,
		RemoveListener {

	/**
	 * Assigned only by setEqModel and only to a TextTableModel. While it is null, saveSelfcodes
	 * does nothing and getReqStr returns an empty string.
	 */
	private ComponentModel eqModel;

	/**
	 * Created only when onFinishInflate finds the touch interceptor. Its item order is the order
	 * that is saved and put into the request string.
	 */
	private SelfstockSettingAdapter adapter;

	private String description = "AndroidSelfcodeSetting";

	private ViewGroup loginView;

	private AndroidTouchInterceptor touchInterceptor;

	private AndroidButton deleteButton;
	private AndroidButton backButton;

	public AndroidSelfcodeSetting(Context context) {
		super(context);
	}

	public AndroidSelfcodeSetting(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AndroidSelfcodeSetting(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Copies each adapter item's value into an array in list order and hands the whole array to
	 * replaceSelfStocks, replacing the stored list. With no rows the array is empty.
	 */
	protected void saveSelfcodes() {
		if (eqModel instanceof TextTableModel) {
			int itemCount = adapter.getCount();
			String[] selfcodes = new String[itemCount];
			for (int i = 0; i < itemCount; ++i) {
				selfcodes[i] = ((TextItem2) adapter.getItem(i)).getValue();
			}

			ServiceLocator.getNetworkService().getAudio()
					.replaceSelfStocks(selfcodes);
		}

	}

	/**
	 * Only logs; the list is reordered in drop.
	 */
	@Override
	public void drag(int from, int to) {
		Log2.e("TouchInterceptor", "drag from " + from + " to " + to);
	}

	@Override
	public void drop(int from, int to) {
		Log2.e("TouchInterceptor", "drop from " + from + " to " + to);
		// Checked states are keyed by position, so after moveItem the flags at from and to are
		// exchanged. Example: row 2 checked and row 5 unchecked, drop 2 to 5, leaves 5 checked and
		// 2 unchecked. Rows between the two keep their old flags.
		adapter.moveItem(from, to);

		// Swap the checked states of the two moved positions
		SparseBooleanArray checkedPositions = touchInterceptor
				.getCheckedItemPositions();
		boolean checkFrom = checkedPositions.get(from);
		checkedPositions.put(from, checkedPositions.get(to));
		checkedPositions.put(to, checkFrom);

	}

	@Override
	public int getClassType() {
		return 0;
	}

	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public ComponentModel getEqModel() {
		return eqModel;
	}

	/**
	 * Appends each value followed by "|", so values A and B give "A|B|" with a trailing separator.
	 * An empty list returns null, not an empty string.
	 */
	@Override
	public String getReqStr() {
		StringBuffer reqStrBuf = new StringBuffer();
		if (eqModel instanceof TextTableModel) {

			int itemCount = adapter.getCount();
			if (itemCount == 0) {
				return null;
			} else {
				for (int i = 0; i < itemCount; ++i) {
					reqStrBuf.append(
							((TextItem2) adapter.getItem(i)).getValue())
							.append("|");
				}
			}
		}

		return reqStrBuf.toString();
	}

	@Override
	public void onClick(View v) {
		if (v == loginView) {
			EqModelAccess stockView = (EqModelAccess) loginView
					.findViewWithTag("ctrl_3");
			Envelope envelope = new Envelope(stockView.getEqModel().getCount(),
					1);

			ServiceLocator.getNetworkService().getFallbackManager()
					.dispatchMessage(envelope);
		} else if (v == deleteButton) {
			SparseBooleanArray checkedPositions = touchInterceptor
					.getCheckedItemPositions();
			boolean hasChecked = false;
			// Walks keys from highest to lowest so a removal never shifts a position still waiting
			// to be removed. Example: checked rows 1 and 3 remove row 3 first, then row 1. Keys
			// whose value is false are skipped.
			for (int index = checkedPositions.size() - 1; index >= 0; --index) {
				int key = checkedPositions.keyAt(index);
				if (checkedPositions.get(key)) {
					adapter.removeItem(key);
					hasChecked = true;
				}
			}
			// Read before clearChoices empties the array. A non-zero size with nothing removed
			// means entries exist but all are false.
			int checkedSize = checkedPositions.size();
			touchInterceptor.clearChoices();

			Log2.log(description, "haschecked" + hasChecked);
			// Rows were removed: dispatch code 1 and persist the shorter list. Otherwise a note is
			// shown with code 6: selfstock_del_note when no position was ever recorded,
			// selfstock_del_note_empty when recorded positions are all unchecked.
			if (hasChecked) {
				Envelope envelope = new Envelope(deleteButton.getEqModel()
						.getCount(), 1);
				ServiceLocator.getNetworkService().getFallbackManager()
						.dispatchMessage(envelope);

				saveSelfcodes();
			} else if (checkedSize == 0) {
				Envelope envelope = new Envelope(deleteButton.getEqModel()
						.getCount(), 6,
						getContext().getString(R.string.selfstock_del_note));

				ServiceLocator.getNetworkService().getFallbackManager()
						.dispatchMessage(envelope);
			} else {
				Envelope envelope = new Envelope(deleteButton.getEqModel()
						.getCount(), 6, getContext().getString(
						R.string.selfstock_del_note_empty));

				ServiceLocator.getNetworkService().getFallbackManager()
						.dispatchMessage(envelope);
			}
		} else if (v == backButton) {
			// Only a non-empty list is submitted and saved. An empty list falls through to the
			// code 7 Envelope alone, so the stored list stays as it was.
			if (eqModel != null && adapter != null && adapter.getCount() > 0) {
				// The editor's page (1803, which 完成's request names) builds that request with the
				// codes in their order (getReqStr), so the server keeps the edited list.
				Page page = ServiceLocator.getNetworkService().getEventBus().getPage(1803);
				if (page != null) {
					ServiceLocator.getNetworkService().openWindow(
							new Report(2602, 65536, page.buildKey(1803, null, new int[] { 0 })), true);
				}
				Envelope envelope = new Envelope(backButton.getEqModel()
						.getCount(), 1);
				ServiceLocator.getNetworkService().getFallbackManager()
						.dispatchMessage(envelope);

				saveSelfcodes();
			}

			// Dispatched on every back click, after the submit-and-save path when that path ran.
			Envelope envelope = new Envelope(backButton.getEqModel().getCount(),
					7);
			ServiceLocator.getNetworkService().getFallbackManager()
					.dispatchMessage(envelope);

		}

	}

	/**
	 * The adapter and the list listeners are set up only if the touch interceptor exists. The
	 * login view and both buttons are looked up regardless.
	 */
	@Override
	public void onFinishInflate() {
		super.onFinishInflate();

		touchInterceptor = (AndroidTouchInterceptor) findViewById(R.id.touchInterceptor);
		if (touchInterceptor != null) {
			adapter = new SelfstockSettingAdapter();
			touchInterceptor.setAdapter(adapter);
			touchInterceptor.setDropListener(this);
			touchInterceptor.setDragListener(this);
			touchInterceptor.setRemoveListener(this);

			// Multiple-choice mode is what records the positions that drop and the delete button
			// read. Unfocusable rows let row clicks drive that choice state.
			touchInterceptor.setItemsCanFocus(false);
			touchInterceptor
					.setChoiceMode(android.widget.ListView.CHOICE_MODE_MULTIPLE);
		}

		loginView = (ViewGroup) findViewById(R.id.selfstock_login);
		loginView.setOnClickListener(this);

		deleteButton = (AndroidButton) findViewById(R.id.btn_selfcode_delete);
		deleteButton.setOnClickListener(this);

		backButton = (AndroidButton) findViewById(R.id.btn_selfcode_back);
		backButton.setOnClickListener(this);

	}

	@Override
	public void remove(int which) {
		Log2.e("TouchInterceptor", "remove " + which);
		// Removes the row without adjusting the checked positions, unlike drop.
		adapter.removeItem(which);

	}

	@Override
	public void setDescription(String description) {
		this.description = description;

	}

	/**
	 * Models other than TextTableModel are ignored and the previous model stays. A TextTableModel
	 * replaces every adapter row, which discards unsaved reordering.
	 */
	@Override
	public void setEqModel(ComponentModel eqModel) {
		if (eqModel instanceof TextTableModel) {
			this.eqModel = eqModel;
			adapter.setItems(((TextTableModel) eqModel).getItems());

		}

	}

	@Override
	public void updateModel(ComponentModel eqModel) {
		// An unchanged model leaves the edited list alone.
		if (eqModel.isChanged()) {
			setEqModel(eqModel);
		}
	}
}
