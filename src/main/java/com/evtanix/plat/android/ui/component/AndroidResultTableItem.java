package com.evtanix.plat.android.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ColumnArrayModel;
import unnamed.ComponentModel;
import unnamed.EqModelAccess;

/**
 * 结果列表的一行：ColumnArrayModel的第i个文字和颜色依次显示在行内第i个TextView上
 */
public class AndroidResultTableItem extends LinearLayout implements EqModelAccess {

	private ColumnArrayModel model;
	protected String description = "AndroidResultTableItem";

	public AndroidResultTableItem(Context context) {
		super(context);
	}

	public AndroidResultTableItem(Context context, AttributeSet attrs) {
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
		if (!(model instanceof ColumnArrayModel)) {
			return;
		}
		this.model = (ColumnArrayModel) model;
		String[] labels = this.model.dispatchData();
		int[] colors = this.model.getValueTable();
		List texts = new ArrayList();
		collectTexts(this, texts);
		for (int i = 0; i < texts.size() && i < labels.length; i++) {
			TextView view = (TextView) texts.get(i);
			view.setText(labels[i] != null ? labels[i] : "");
			// 颜色为0表示未给出，保留布局中的颜色
			if (colors[i] != 0) {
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
