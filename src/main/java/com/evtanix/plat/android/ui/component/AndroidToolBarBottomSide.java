/*
 * Toolbar variant whose buttons show a channel icon above the channel name; it builds one button
 * per model entry and, once registered as the model's reload listener, later only moves the
 * highlight.
 */
package com.evtanix.plat.android.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

import unnamed.ModelReloadListener;

public class AndroidToolBarBottomSide extends AndroidToolBar implements ModelReloadListener {

	public AndroidToolBarBottomSide(Context context) {
		super(context);
	}

	public AndroidToolBarBottomSide(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onInitItem() {
		// With no model or no entries nothing is built and itemList keeps its previous value.
		if (model == null || model.dispatchData() <= 0) {
			return;
		}
		int dataCount = model.dispatchData();
		Context context = getContext();
		itemList = new ArrayList(dataCount);
		// getValueTable is used as the index of the entry highlighted at start; that button
		// becomes lastSelect.
		int select = model.getValueTable();
		for (int i = 0; i < dataCount; i++) {
			AndroidToolBarButton item = new AndroidToolBarButton(context);
			if (itemBackground > 0) {
				item.setBackgroundResource(itemBackground);
			}

			String channelName = model.getChannelName(i);
			String channelCode = model.getChannelCode(i);
			// Icons are looked up by channel code, falling back to the registry's default icon.
			item.setImageResource(getIdByName(channelCode));
			item.setText(channelName);
			if (textColor != null) {
				item.setTextColor(textColor);
			}
			if (textSize > 0) {
				item.setTextSize(textSize);
			}

			item.setOnClickListener(this);
			item.setPadding(itemPaddingLeft, itemPaddingTop, itemPaddingRight, itemPaddingBottom);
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

		// Buttons are never rebuilt here: if the entry count differs from the built list, the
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
