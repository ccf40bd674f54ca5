package com.evtanix.plat.android.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import unnamed.ComponentModel;
import unnamed.EqModelAccess;

/**
 * 列表：模型的每个子模型是一行。子类给出适配器和一种模型的行。
 */
public abstract class AndroidModelList extends ListView implements EqModelAccess {

	private ComponentModel model;
	private String description = getClass().getSimpleName();

	public AndroidModelList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The rows of the model (none for a model without rows), or null where this list does not show its kind. */
	protected abstract ComponentModel[] rowsOf(ComponentModel model);

	protected static ComponentModel[] rows(ComponentModel[] models) {
		return models != null ? models : new ComponentModel[0];
	}

	/** Puts the rows into this list's adapter. */
	protected abstract void showRows(ComponentModel[] rows);

	public static ComponentModel getModel(AndroidModelList view) {
		return view.model;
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
		ComponentModel[] rows = rowsOf(model);
		if (rows == null) {
			return;
		}
		this.model = model;
		showRows(rows);
	}

	public void updateModel(ComponentModel model) {
		if (model.isChanged()) {
			setEqModel(model);
		}
	}
}
