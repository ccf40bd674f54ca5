/*
 * Toolbar variant with text-only buttons whose channel names are stacked one character per line;
 * like the bottom toolbar, it builds its buttons once and later only refreshes which one is
 * highlighted.
 */
package com.evtanix.plat.android.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

import unnamed.ModelReloadListener;

public class AndroidToolBarRightSide extends AndroidToolBar implements ModelReloadListener {

	public AndroidToolBarRightSide(Context context) {
		super(context);
	}

	public AndroidToolBarRightSide(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Puts line breaks between characters. Worked: "A" becomes "\nA\n", padded above and below;
	 * "AB" becomes "A\n\nB", with a blank line between; "ABC" becomes "A\nB\nC". An empty string
	 * yields an empty string, and a null argument throws at toCharArray.
	 */
	public String changeTextStyle(String org) {
		char[] dataBytes = org.toCharArray();
		String temp = "";
		if (dataBytes.length == 1) {
			char newChar;
			newChar = '\n';
			char newChar1 = newChar;
			char[] newCharTae = { newChar, dataBytes[0], newChar1 };
			temp = String.valueOf(newCharTae);
		}
		if (dataBytes.length == 2) {
			char newChar1;
			char newChar2;
			newChar1 = '\n';
			newChar2 = '\n';
			char[] newChar3 = { dataBytes[0], newChar1, newChar2, dataBytes[1] };
			temp = String.valueOf(newChar3);
		}

		if (dataBytes.length >= 3) {
			for (int i = 0; i < dataBytes.length - 1; i++) {
				char newChar = '\n';
				char[] tmpString = { dataBytes[i], newChar };
				String tmpStr = String.valueOf(tmpString);
				temp = temp + tmpStr;
			}
			temp = temp + dataBytes[dataBytes.length - 1];
		}

		return temp;
	}
	
	@Override
	public void onFinishInflate() {

	}

	@Override
	public void onInitItem() {
		if (model == null || model.dispatchData() <= 0) {
			return;
		}
		int dataCount = model.dispatchData();
		Context context = getContext();
		itemList = new ArrayList(dataCount);
		int select = model.getValueTable();
		for (int i = 0; i < dataCount; i++) {
			AndroidToolBarButton item = new AndroidToolBarButton(context);
			if (itemBackground > 0) {
				item.setBackgroundResource(itemBackground);
			}

			String channelName = model.getChannelName(i);
			// No icon is set for these buttons; only the reformatted name is shown.
			item.setText(changeTextStyle(channelName));

			if (textColor != null) {
				item.setTextColor(textColor);
			}
			if (textSize > 0) {
				item.setTextSize(textSize);
			}

			item.setOnClickListener(this);
			item.setPadding(itemPaddingLeft, itemPaddingTop, itemPaddingRight, itemPaddingBottom);
			// getValueTable is used as the index of the entry highlighted at start.
			if (i == select) {
				lastSelect = item;
				item.setSelected(true);
			} else {
				item.setSelected(false);
			}
			boolean visible = model.isHidden(i);
			item.setVisibility(visible ? View.VISIBLE : View.GONE);
			itemList.add(item);
			addView(item);
		}

		model.addListener(this);
	}

	@Override
	public void reLoadModel() {
		if (model == null || model.dispatchData() <= 0) {
			return;
		}

		// Buttons are never rebuilt here; if the entry count changed since onInitItem the
		// highlight is left untouched.
		if (itemList.size() != model.dispatchData()) {
			return;
		}

		int dataCount = model.dispatchData();
		int select = model.getValueTable();
		for (int i = 0; i < dataCount; i++) {
			AndroidToolBarButton item = (AndroidToolBarButton) itemList.get(i);
			if (item == null) {
				continue;
			}
			if (i == select) {
				lastSelect = item;
				item.setSelected(true);
			} else {
				item.setSelected(false);
			}
		}

	}
}
