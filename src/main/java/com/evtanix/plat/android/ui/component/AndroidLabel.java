/*
 * A text label that shows an EqEditModel's title, text color and background icon, and can also
 * show a plain number. eqModel is public so that AndroidLoginLabel can reuse it.
 */
package com.evtanix.plat.android.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import unnamed.ComponentModel;
import unnamed.DrawableRegistry;
import unnamed.EqEditModel;
import unnamed.EqModelAccess;

public class AndroidLabel extends TextView implements EqModelAccess {
	protected String description;
	public EqEditModel eqModel;

	public AndroidLabel(Context context) {
		this(context, null);
		description = "AndroidLabel";
	}

	public AndroidLabel(Context context, AttributeSet attrs) {
		super(context, attrs);
		description = "AndroidLabel";
	}

	public AndroidLabel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		description = "AndroidLabel";
	}

	public int getClassType() {
		return 1;
	}

	public String getDescription() {
		return description;
	}

	public ComponentModel getEqModel() {
		return eqModel;
	}

	public String getReqStr() {
		return "";
	}

	public void onChangeTextView(int object) {
		// Shows the int in decimal; 42 becomes "42".
		setText(object + "");
	}

	public void onNotifyTextView(double indexValue) {
		// Uses Java's double-to-string form, so 3 is shown as "3.0".
		String str = indexValue + "";
		setText(str);
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setEqModel(ComponentModel model) {
		if (model instanceof EqEditModel) {
			eqModel = (EqEditModel) model;
			String title = eqModel.getTitle();
			// A null title leaves the current text in place.
			if (title != null) {
				setText(title);
			}
			int textColor = eqModel.getIndex2();
			// 0 means no color, so a color value of 0 can never be applied this way.
			if (textColor != 0) {
				setTextColor(textColor);
			}
			String drawableID = eqModel.dispatchData();
			// With no icon name the background is left untouched.
			if (drawableID == null || drawableID.equals("")) {
				return;
			}
			// An unknown name falls back to DrawableRegistry.defaultIcon rather than being
			// skipped, unlike in AndroidImageView.
			int id = DrawableRegistry.getIconId(drawableID, DrawableRegistry.defaultIcon);
			setBackgroundResource(id);
		}
	}

	public void updateModel(ComponentModel model) {
		if (model.isChanged()) {
			setEqModel(model);
		}
	}
}
