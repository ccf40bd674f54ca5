/*
 * A clickable price panel that draws one cell per model id and forwards taps as messages.
 * setEqModel accepts only a MatrixTable; for each row i it writes the row's first value as text
 * and its first flag as colour into the child TextView tagged "stockprice_i". A click wraps the
 * model's argument in an Envelope built from the model's count and 1, and dispatches it through
 * the fallback manager. updateModel redraws only when the model reports a change.
 */
package com.evtanix.plat.android.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.Argument;
import unnamed.ComponentModel;
import unnamed.Envelope;
import unnamed.MatrixTable;
import unnamed.ServiceLocator;
import unnamed.EqModelAccess;

public class AndroidStockPrice extends RelativeLayout implements OnClickListener, EqModelAccess {
	protected String description = "AndroidStockPrice";
	
	private MatrixTable model;
	
	public AndroidStockPrice(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// The layout is its own click listener, so a tap anywhere on it reaches onClick.
		setOnClickListener(this);
	}

	public AndroidStockPrice(Context context) {
		super(context);
		
		setOnClickListener(this);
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

	public void onClick(View v) {
		// Until a MatrixTable has been set, clicks are ignored.
		if (model == null) {
			return;
		}
		Argument arg = model.getModel();
		
		Envelope e = new Envelope(model.getCount(), 1, arg);		
		ServiceLocator.getNetworkService().getFallbackManager().dispatchMessage(e);
	}

	public void setDescription(String arg0) {
		description = arg0;
	}

	public void setEqModel(ComponentModel eqModel) {
		// Any other model type leaves both the previous model and the current display untouched.
		if (eqModel == null || !(eqModel instanceof MatrixTable)) {
			return;
		}
		this.model = (MatrixTable) eqModel;
		
		String[][] texts = model.getValues();
		int[][] colors = model.getFlags();
		int count = model.getIds().length;
		// The model is already stored at this point, so on a row-count mismatch clicks still use
		// it while the old texts stay on screen.
		if(texts == null || colors == null
				|| texts.length != count
				|| colors.length != count)
			return;
		for (int i = 0; i < count; i++){
			// A null row is skipped, and its TextView keeps its previous text and colour.
			if(texts[i] != null)
			//we assume that there is only one cell in a element data cell
				setPriceText(i, texts[i][0], colors[i][0]);
		}
	}

	public void updateModel(ComponentModel eqModel) {
		if (!eqModel.isChanged()) {
			return;
		}
		setEqModel(eqModel);
	}
	
	private void setPriceText(int index, String text, int color){
		View viewById = findViewWithTag(new StringBuilder().append("stockprice_").append(index).toString());
		// A missing tag or a view that is not a TextView is skipped silently; for example, index 2
		// looks for tag "stockprice_2".
		if(!(viewById instanceof TextView))
			return;
			
		TextView tv = (TextView)viewById;
		tv.setText(text);
		tv.setTextColor(color);			
	}
}
