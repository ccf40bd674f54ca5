/*
 * A row view that shows a StockIconItem in three TextViews: the name on the left, the text in the
 * centre, and the first label followed by the first value on the right. The right-hand text is
 * drawn in the item's index color, with -1 meaning white. The row is filled only when its children
 * are inflated; other models are ignored.
 */
package com.evtanix.plat.android.ui.component;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.plat.android.gpad.sywg.R;

import unnamed.ComponentModel;
import unnamed.EqModelAccessJ;
import unnamed.StockIconItem;

public class AndroidSelectStockResultTableItem extends LinearLayout implements
		EqModelAccessJ {

	private StockIconItem model;

	/**
	 * Default description, which setDescription can replace.
	 */
	protected String description = "AndroidSelectStockResultTableItem";

	public AndroidSelectStockResultTableItem(Context context) {
		super(context);
	}

	public AndroidSelectStockResultTableItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * A null view is skipped, so a layout without the right-hand TextView is drawn without it.
	 */
	private void setTextAndColor(TextView view, String text, int color) {
		if (view != null) {
			view.setText(text);
			view.setTextColor(color);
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
		// The child count check makes sure the TextViews exist before findViewById results are
		// used.
		if (model instanceof StockIconItem && getChildCount() > 0) {
			this.model = (StockIconItem) model;
			this.model = (StockIconItem) model;
			((TextView) findViewById(R.id.select_stock_left))
					.setText(this.model.getName());
			((TextView) findViewById(R.id.select_stock_center))
					.setText(this.model.getText());
			// The index is used directly as an ARGB color int, with -1 replaced by white.
			int color = this.model.getIndex();
			if (color == -1) {
				color = Color.WHITE;
			}
			// Null parts are skipped. A null label with value "12" shows "12"; both null shows an
			// empty string.
			String label = this.model.getLabel(0);
			StringBuffer sb = new StringBuffer();
			if (label != null) {
				sb.append(label);
			}
			// getValues() must return at least one element.
			String value = this.model.getValues()[0];
			if (value != null) {
				sb.append(value);
			}
			setTextAndColor((TextView) findViewById(R.id.select_stock_right), sb
					.toString(), color);
		}
	}

	public void updateModel(ComponentModel model) {
		// The model must be non-null; the row is redrawn only when the model reports a change.
		if (model.isChanged()) {
			setEqModel(model);
		}
	}

}
