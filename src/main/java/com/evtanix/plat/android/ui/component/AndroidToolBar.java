/*
 * Abstract row of toolbar buttons driven by a channel selector model. setEqModel stores the model
 * and then calls the subclass's onInitItem, which builds itemList in model order, so list position
 * i and model index i name the same channel. Clicks highlight a button, push its index into the
 * model and send its request number as a message. Selector changes show or hide buttons by value
 * and, if the highlighted one became hidden, move the highlight to a visible sibling; lastSelect
 * is the highlight shared by all these paths.
 */
package com.evtanix.plat.android.ui.component;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import java.util.List;

import unnamed.ChannelSelector;
import unnamed.ComponentModel;
import unnamed.ComponentStyles;
import unnamed.DrawableRegistry;
import unnamed.Envelope;
import unnamed.IndexSet;
import unnamed.SelectorListener;
import unnamed.ServiceLocator;
import unnamed.EqModelAccess;

public abstract class AndroidToolBar extends LinearLayout implements View.OnClickListener, EqModelAccess, SelectorListener {
	public int itemPaddingBottom;
	public int itemPaddingLeft;
	public int itemPaddingRight;
	public int itemPaddingTop;
	public int itemBackground;
	public int textSize;
	public ColorStateList textColor;
	public ChannelSelector model;
	public List itemList; // <AndroidToolBarButton>
	public AndroidToolBarButton lastSelect;

	public String description;

	/**
	 * 行情报价相关的selector group, 配置在这里，行情报价中某一个显示隐藏后，这个group中另外一个也可以显示。
	 */
	public static final int[][] HANGQING_PANEL_SELECT_ARRAY = new int[][] { { 6253, 6254, 6259 }, };

	public AndroidToolBar(Context context) {
		super(context);
		init(context, null);
	}

	public AndroidToolBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	/**
	 * Acts only when the highlighted button has just been hidden. Its request number picks a
	 * sibling group, and the first sibling whose value is in selectSet takes the highlight, else
	 * index 0 does. Only the highlight moves: the model index is not set and no event is posted.
	 */
	private void reselectVisibleItem(IndexSet selectSet) {
		if (lastSelect != null && lastSelect.getVisibility() != View.VISIBLE) {
			int index = itemList.indexOf(lastSelect);
			int reqnum = model.getNumber(index);
			boolean findReset = false;
			int[] indexarray = getSiblingIndexes(reqnum);
			if (indexarray != null) {
				for (int resetId : indexarray) {
					int resetIndex = model.indexOfNumber(resetId);
					int value = model.getValueAt(resetIndex);
					if (selectSet.contains(value)) {
						onSelectedIndexChange(resetIndex);
						findReset = true;
						break;
					}
				}
			}

			if (!findReset) {
				onSelectedIndexChange(0);
			}
		}
	}

	/**
	 * Returns the other numbers of the group that lists selectId, or null when no group lists it;
	 * for example 6254 gives {6253, 6259}. The break leaves only the inner loop, so a later group
	 * listing the same number would replace the result.
	 */
	private int[] getSiblingIndexes(int selectId) {
		int[] tempIds = null;
		for (int[] ids : HANGQING_PANEL_SELECT_ARRAY) {
			int count = ids.length;
			for (int i = 0; i < count; i++) {
				if (ids[i] == selectId) {
					tempIds = new int[count - 1];
					int index = 0;
					for (int j = 0; j < count; j++) {
						if (!(j == i)) {
							tempIds[index++] = ids[j];
						}
					}
					break;
				}
			}
		}
		return tempIds;
	}

	protected int getIdByName(String name) {
		return DrawableRegistry.getIconId(name, DrawableRegistry.defaultIcon);
	}

	public void dismissDropDown() {
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	public int getClassType() {
		return 10;
	}

	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public ComponentModel getEqModel() {
		return model;
	}

	@Override
	public String getReqStr() {
		return null;
	}

	public void init(Context context, AttributeSet attrs) {
		description = "AndroidToolBar";
		if (context != null && attrs != null) {
			TypedArray array = context.obtainStyledAttributes(attrs, ComponentStyles.toolBarAttrs);
			// Index 0 is a uniform padding whose -1 default marks it as absent; then indexes 1, 3,
			// 2 and 4 give left, top, right and bottom. Example: a padding of 8 px sets all four
			// sides to 8.
			int padding = array.getDimensionPixelSize(0, -1); // padding
			if (padding >= 0) {
				setItemPadding(padding, padding, padding, padding);
			} else {
				itemPaddingLeft = array.getDimensionPixelSize(1, 0);
				itemPaddingTop = array.getDimensionPixelSize(3, 0);
				itemPaddingRight = array.getDimensionPixelSize(2, 0);
				itemPaddingBottom = array.getDimensionPixelSize(4, 0);
			}
			textColor = array.getColorStateList(5);
			textSize = array.getDimensionPixelSize(6, 0);
			itemBackground = array.getResourceId(7, 0);
			array.recycle();
		}
	}

	@Override
	public void onClick(View v) {
		dismissDropDown();
		// Tapping the button that is already highlighted does nothing, so its request is not sent
		// again.
		if (v == lastSelect) {
			return;
		}
		if (lastSelect != null) {
			lastSelect.setSelected(false);
		}
		AndroidToolBarButton item = (AndroidToolBarButton) v;
		item.setSelected(true);
		lastSelect = item;
		int index = itemList.indexOf(item);
		// The button's list position is used as the model index, which relies on itemList
		// mirroring the model's order.
		model.setCurrentIndex(index);
		postEvent(index);
	}

	public abstract void onInitItem();

	@Override
	public void onSelectedIndexChange(int reqIndex) {
		int index = -1;
		if (lastSelect != null) {
			index = itemList.indexOf(lastSelect);
		}
		// reqIndex must be a valid itemList position; an index that is already highlighted changes
		// nothing.
		if (index != reqIndex) {
			if (lastSelect != null) {
				lastSelect.setSelected(false);
			}
			lastSelect = (AndroidToolBarButton) itemList.get(reqIndex);
			lastSelect.setSelected(true);
		}
	}

	@Override
	public void onSelectorChange(IndexSet selectSet) {
		if (selectSet == null || model == null || itemList == null)
			return;
		// Entries the model marks hidden keep their current visibility; the others are shown only
		// when their value is in selectSet. itemList must hold at least as many buttons as
		// dispatchData reports.
		int size = model.dispatchData();
		for (int i = 0; i < size; i++) {
			if (model.isHidden(i)) {
				continue;
			}
			int value = model.getValueAt(i);
			AndroidToolBarButton toolbaritem = (AndroidToolBarButton) itemList.get(i);
			if (selectSet.contains(value)) {
				toolbaritem.setVisibility(View.VISIBLE);
			} else {
				toolbaritem.setVisibility(View.GONE);
			}
		}
		reselectVisibleItem(selectSet);
	}

	public void postEvent(int index) {
		// The index is turned into its request number, which is sent with the value 1 in an
		// Envelope through the network service's fallback manager.
		int reqnum = model.getNumber(index);
		ServiceLocator.getNetworkService().getFallbackManager().dispatchMessage(new Envelope(reqnum, 1));
	}

	@Override
	public void setDescription(String desc) {
		this.description = desc;
	}

	@Override
	public void setEqModel(ComponentModel eqModel) {
		if (eqModel instanceof ChannelSelector) {
			this.model = (ChannelSelector) eqModel;
			onInitItem();
		}
	}

	public void setItemPadding(int left, int top, int right, int bottom) {
		itemPaddingLeft = left;
		itemPaddingTop = top;
		itemPaddingRight = right;
		itemPaddingBottom = bottom;
	}

	@Override
	public void updateModel(ComponentModel eqModel) {

	}
}
