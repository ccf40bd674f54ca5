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
import unnamed.ColumnInfo;
import unnamed.EqModelAccess;

/**
 * 委托列表的一行：名称和说明依次显示在行内的TextView上
 */
public class AndroidWeituoItem extends LinearLayout implements EqModelAccess {

	private ColumnInfo model;
	private String description = "AndroidWeituoItem";

	public AndroidWeituoItem(Context context) {
		super(context);
	}

	public AndroidWeituoItem(Context context, AttributeSet attrs) {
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
		if (!(model instanceof ColumnInfo)) {
			return;
		}
		this.model = (ColumnInfo) model;
		String[] values = new String[] { this.model.getValueTable(), this.model.getFormat() };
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
