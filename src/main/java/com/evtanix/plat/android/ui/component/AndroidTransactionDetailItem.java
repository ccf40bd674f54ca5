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
import unnamed.ProgramInfo;
import unnamed.EqModelAccess;

/**
 * 成交明细的一行：标题、副标题和说明依次显示在行内的TextView上
 */
public class AndroidTransactionDetailItem extends LinearLayout implements EqModelAccess {

	private ProgramInfo model;
	private String description = "AndroidTransactionDetailItem";

	public AndroidTransactionDetailItem(Context context) {
		super(context);
	}

	public AndroidTransactionDetailItem(Context context, AttributeSet attrs) {
		super(context, attrs);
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
		if (!(model instanceof ProgramInfo)) {
			return;
		}
		this.model = (ProgramInfo) model;
		String[] values = new String[] { this.model.getTitle(), this.model.getSubtitle(), this.model.getDescription() };
		List texts = new ArrayList();
		collectTexts(this, texts);
		for (int i = 0; i < texts.size() && i < values.length; i++) {
			((TextView) texts.get(i)).setText(values[i] != null ? values[i] : "");
		}
	}

	public void updateModel(ComponentModel model) {
		if (model.isChanged()) {
			setEqModel(model);
		}
	}
}
