package com.evtanix.plat.android.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ComponentModel;
import unnamed.EqModelAccess;

/**
 * 列表的一行：模型给出的文字依次显示在行内的TextView上。子类给出一种模型的文字(和颜色)。
 */
public abstract class AndroidTextRowItem extends LinearLayout implements EqModelAccess {

	private ComponentModel model;
	private String description = getClass().getSimpleName();

	public AndroidTextRowItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The texts to show for the model, or null where this row does not show that kind of model. */
	protected abstract String[] textsOf(ComponentModel model);

	/** The text colours for the model, 0 keeping the layout's colour; null keeps them all. */
	protected int[] colorsOf(ComponentModel model) {
		return null;
	}

	private static void collectTexts(ViewGroup group, List texts) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof TextView) {
				texts.add(child);
			} else if (child instanceof ViewGroup) {
				collectTexts((ViewGroup) child, texts);
			}
		}
	}

	public int getClassType() {
		return 0;
	}

	public String getDescription() {
		return description;
	}

	public ComponentModel getEqModel() {
		return model;
	}

	public String getReqStr() {
		return "";
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setEqModel(ComponentModel model) {
		String[] values = textsOf(model);
		if (values == null) {
			return;
		}
		this.model = model;
		int[] colors = colorsOf(model);
		List texts = new ArrayList();
		collectTexts(this, texts);
		for (int i = 0; i < texts.size() && i < values.length; i++) {
			TextView view = (TextView) texts.get(i);
			view.setText(values[i] != null ? values[i] : "");
			if (colors != null && colors[i] != 0) {
				view.setTextColor(colors[i]);
			}
		}
	}

	public void updateModel(ComponentModel model) {
		if (model.isChanged()) {
			setEqModel(model);
		}
	}
}
