/*
 * Builds a bar of AndroidButton children from a ListModel2, one per item, and keeps one of them
 * selected. A click selects the button, writes the index back to the model, tells the optional
 * SelectionListener and may forward a message through the network service. A change reported by
 * the model only moves the highlight; the bar registers itself as the model's listener for this.
 * Padding, text colour and text size are read from styled attributes and copied onto each button
 * when it is built, so they must be set before setEqModel to take effect.
 */
package com.evtanix.plat.android.ui.component;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

import unnamed.ComponentStyles;
import unnamed.ComponentModel;
import unnamed.ComponentView;
import unnamed.DrawableRegistry;
import unnamed.Envelope;
import unnamed.ListModel2;
import unnamed.SelectionListener;
import unnamed.ServiceLocator;

public class AndroidButtonBar extends LinearLayout implements
		View.OnClickListener, ComponentView, SelectionListener {

	protected ListModel2 eqModel;
	protected String description;
	/**
	 * Raw list of AndroidButton in model order. A button's index here is its item index in the
	 * model, and onClick and onSelectedChange rely on that.
	 */
	protected ArrayList buttons;

	protected int paddingLeft;
	protected int paddingRight;
	protected int paddingTop;
	protected int paddingBottom;

	protected ColorStateList textColor;
	protected int textSize;

	protected AndroidButton selectedButton;
	protected SelectionListener selectedChangeListener;

	public AndroidButtonBar(Context context) {
		// Passes null attributes and skips readAttributes, so with this constructor description
		// stays null and every padding is 0.
		super(context, null);
	}

	public AndroidButtonBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);
	}

	private int getResourceId(String iconName) {
		// Returns -1 for an unregistered icon name. rebuildButtons only applies ids above 0, so
		// such buttons keep their default background.
		return DrawableRegistry.hasIcon(iconName) ? DrawableRegistry.getIconId(
				iconName, DrawableRegistry.defaultIcon) : -1;
	}

	private final void readAttributes(Context context, AttributeSet attrs) {
		description = "AndroidButtonBar";
		if (context != null && attrs != null) {
			TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
					ComponentStyles.BUTTON_BAR);
			// A value of -1 means the uniform padding attribute is absent. Any value of 0 or more
			// is used for all four sides, and the separate padding attributes are then not read.
			int itemPadding = mTypedArray.getDimensionPixelSize(0, -1);
			if (itemPadding >= 0) {
				setItemPadding(itemPadding, itemPadding, itemPadding,
						itemPadding);
			} else {
				paddingLeft = mTypedArray.getDimensionPixelSize(1, 0); // 左边距
				paddingTop = mTypedArray.getDimensionPixelSize(3, 0); // 上边距
				paddingRight = mTypedArray.getDimensionPixelSize(2, 0); // 右边距
				paddingBottom = mTypedArray.getDimensionPixelSize(4, 0); // 下边距
			}
			textColor = mTypedArray.getColorStateList(5);
			textSize = mTypedArray.getDimensionPixelSize(6, 0);
			mTypedArray.recycle();
		}
	}

	protected void rebuildButtons() {
		if (eqModel == null) {
			return;
		}
		int count = eqModel.getItemCount();
		// An empty model builds nothing. A model whose count equals the current number of children
		// is treated as already built, so with 3 items and 3 buttons the labels are not refreshed.
		if (count == 0 || count == getChildCount()) {
			return;
		}
		if (getChildCount() > 0) {
			removeAllViews();
		}
		buttons = new ArrayList(count);
		// getValueTable supplies the index of the initially selected item. The listener is told
		// the old index was -1 because the new buttons have no previous selection.
		int selectedIndex = eqModel.getValueTable();
		for (int i = 0; i < count; i++) {
			String label = eqModel.getLabelAt(i);
			String iconName = eqModel.getNameAt(i);
			int resId = getResourceId(iconName);
			AndroidButton button = new AndroidButton(getContext());
			button.setSingleLine();
			button.setText(label);
			if (i == selectedIndex) {
				selectedButton = button;
				selectedButton.setSelected(true);
				notifySelectedChange(-1, i);
			} else {
				button.setSelected(false);
			}
			if (resId > 0) {
				button.setBackgroundResource(resId);
			}
			if (textColor != null) {
				button.setTextColor(textColor);
			}
			if (textSize > 0) {
				// getDimensionPixelSize already converted the size to pixels, so it is applied in
				// PX units.
				button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			}
			button.setOnClickListener((OnClickListener) this);
			button.setPadding(paddingLeft, paddingTop, paddingRight,
					paddingBottom);
			buttons.add(button);
			addView(button);
		}
		// Registers for model changes so onSelectedChange can follow selections made elsewhere.
		eqModel.addListener(this);
	}

	protected final void notifySelectedChange(int oldSelectedIndex,
			int newSelectedIndex) {
		if (selectedChangeListener != null) {
			selectedChangeListener.onSelectedChange(oldSelectedIndex,
					newSelectedIndex);
		}
	}

	public int getClassType() {
		return 27;
	}

	public String getDescription() {
		return description;
	}

	public ListModel2 getEqModel() {
		return eqModel;
	}

	public String getReqStr() {
		return "";
	}

	/**
	 * Buttons exist only after rebuildButtons ran with a model, so eqModel is set whenever this
	 * runs. The model is updated before the listener is told, and the listener is told before
	 * dispatchData.
	 */
	public void onClick(View v) {
		int oldSelectedIndex = -1;
		if (selectedButton != null) {
			oldSelectedIndex = buttons.indexOf(selectedButton);
			selectedButton.setSelected(false);
		}
		AndroidButton button = (AndroidButton) v;
		button.setSelected(true);
		selectedButton = button;
		int newSelectedIndex = buttons.indexOf(button);
		eqModel.setSelected(newSelectedIndex);
		notifySelectedChange(oldSelectedIndex, newSelectedIndex);
		int classType = eqModel.dispatchData();
		// When dispatchData returns 3999, the selected item's level is wrapped in an Envelope with
		// 1 and sent through the network service's fallback manager. Any other result ends here.
		if (classType == 3999) {
			int level = eqModel.getLevelAt(newSelectedIndex);
			ServiceLocator serviceLocator = ServiceLocator.getInstance();
			serviceLocator.getNetworkService().getFallbackManager().dispatchMessage(new Envelope(level, 1));
		}
	}

	public void onSelectedChange(int oldSelectedIndex, int newSelectedIndex) {
		// Expects newSelectedIndex to be a valid button index. It does not call back into the
		// model or the listener, so a change started by onClick causes no loop.
		if (buttons == null || buttons.isEmpty()) {
			return;
		}
		AndroidButton newSelectedButton = (AndroidButton) buttons
				.get(newSelectedIndex);
		if (selectedButton == newSelectedButton) {
			return;
		}
		if (selectedButton != null) {
			selectedButton.setSelected(false);
		}
		newSelectedButton.setSelected(true);
		selectedButton = newSelectedButton;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setEqModel(ComponentModel eqModel) {
		if (eqModel instanceof ListModel2) {
			this.eqModel = (ListModel2) eqModel;
			rebuildButtons();
		}
	}

	public void setItemPadding(int left, int top, int right, int bottom) {
		paddingLeft = left;
		paddingTop = top;
		paddingRight = right;
		paddingBottom = bottom;
	}

	public void setSelectedChangeListener(SelectionListener listener) {
		selectedChangeListener = listener;
	}

	public void setSelectedItem(int index) {
		// Out-of-range indexes are ignored. Unlike onClick, this only changes the highlight and
		// notifies neither the model nor the listener.
		if (buttons == null || index < 0 || index >= buttons.size()) {
			return;
		}
		if (selectedButton != null) {
			selectedButton.setSelected(false);
		}
		AndroidButton button = (AndroidButton) buttons.get(index);
		button.setSelected(true);
		selectedButton = button;
	}

	public void updateModel(ComponentModel eqModel) {
		// Rebuilds only when the model reports a change.
		if (eqModel.isChanged()) {
			setEqModel(eqModel);
		}
	}

}
