/*
 * Shows the first column of a DataTableModel2 in this layout's TextView children. On click it
 * dispatches an Envelope carrying an Argument built from the model's first and last rows. addView
 * records each TextView child in the order it is added, so the i-th one receives row i's text and
 * colour. setEqModel fills those views from a DataTableModel2 and blanks them for any other model.
 */
package com.evtanix.plat.android.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import unnamed.Argument;
import unnamed.ComponentModel;
import unnamed.DataTableModel2;
import unnamed.Envelope;
import unnamed.ServiceLocator;
import unnamed.EqModelAccess;

public class AndroidSimpleIndustry extends RelativeLayout implements
		View.OnClickListener, EqModelAccess {

	private String description;
	private DataTableModel2 eqModel;
	/**
	 * Raw list of TextView children, filled by addView. init runs in every constructor, so the
	 * list exists before inflation adds children.
	 */
	private List textViews;

	public AndroidSimpleIndustry(Context context) {
		super(context);
		init();
	}

	public AndroidSimpleIndustry(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AndroidSimpleIndustry(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private final void init() {
		description = "AndroidSimpleIndustry";
		textViews = new ArrayList();

		this.setOnClickListener(this);
	}

	private void updateTextViews() {

		if (eqModel != null) {
			final String[][] stringValues = eqModel.getValues();
			final int[][] colorValues = eqModel.getIntValues();
			// If either array is null, every view keeps its previous text and colour.
			if (stringValues == null || colorValues == null) {
				return;
			}
			final int[] ids = eqModel.getIds();
			// The number of rows shown comes from ids, capped by the number of TextViews. Example:
			// 5 ids and 3 TextViews fill 3 views, and with null ids nothing is filled.
			final int count = (ids != null) ? ids.length : 0;
			// Set values to views
			for (int i = 0, t = Math.min(count, textViews.size()); i < t; i++) {
				// If the index of the view is not out of range
				TextView textView = (TextView) textViews.get(i);
				textView.setText(stringValues[i][0]);
				textView.setTextColor(colorValues[i][0]);
			}
		}
	}

	/**
	 * ViewGroup's other addView overloads route through this one, so every TextView child is
	 * recorded whichever overload adds it.
	 */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		if (child instanceof TextView) {
			textViews.add((TextView) child);
		}

		super.addView(child, index, params);
	}

	@Override
	public int getClassType() {
		return 0;
	}

	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public DataTableModel2 getEqModel() {
		return eqModel;
	}

	/**
	 * Always empty; the click path builds its own Argument instead of a request string.
	 */
	@Override
	public String getReqStr() {
		return "";
	}

	@Override
	public void onClick(View v) {
		if (eqModel != null) {
			String[][] values = eqModel.getValues();
			if (values != null && values.length > 0) {
				Argument argument = new Argument(null, null);
				// key comes from the first row's first cell and code from the last row's. With a
				// single row both come from the same cell.
				argument.key = values[0][0];
				argument.code = values[values.length - 1][0];

				Log.e("====AndroidSimpleIndustry", "stockInfo.mStockName:"
						+ argument.key);
				Log.e("====AndroidSimpleIndustry", "stockInfo.mStockCode:"
						+ argument.code);

				// Nothing is dispatched if either value is null or empty.
				if (argument.code != null && argument.key != null) {
					if (argument.key.equals("") || argument.code.equals("")) {
						return;
					}

					Envelope envelope = new Envelope(eqModel
							.getCount(), 1,
							argument);
					ServiceLocator.getNetworkService().getFallbackManager()
							.dispatchMessage(envelope);
				}
			}
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	@Override
	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public void setEqModel(ComponentModel eqModel) {
		Log.e("====AndroidSimpleIndustry", "Enter into setEqModel");

		if (eqModel instanceof DataTableModel2) {
			this.eqModel = (DataTableModel2) eqModel;

			// Assign the values to the widgets
			updateTextViews();
			Log.e("====AndroidSimpleIndustry", "setTextData");
		} else {
			// Any non-DataTableModel2 model, including null, blanks every view but keeps the
			// previous model.
			Log.e("====AndroidSimpleIndustry", "clear all data");
			int count = textViews.size();
			for (int i = 0; i < count; i++) {
				TextView textView = (TextView) textViews.get(i);
				textView.setText("");
			}
		}

	}

	@Override
	public void updateModel(ComponentModel eqModel) {
		// Null and unchanged models are ignored.
		if (eqModel != null && eqModel.isChanged()) {
			this.setEqModel(eqModel);
		}
	}
}
