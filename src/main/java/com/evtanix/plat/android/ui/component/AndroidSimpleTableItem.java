/*
 * A RelativeLayout row that renders one StockIconItem. setEqModel fills in the name, the price,
 * two alternate value and sign pairs, a background and an optional icon. The item's flag decides
 * which pair is visible and which color index sets the background. Changing the flag and calling
 * setEqModel again switches the row between its two displays.
 */
package com.evtanix.plat.android.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.plat.android.gpad.sywg.R;

import unnamed.ComponentModel;
import unnamed.DrawableRegistry;
import unnamed.EqModelAccessJ;
import unnamed.StockIconItem;

public class AndroidSimpleTableItem extends RelativeLayout implements EqModelAccessJ {

	private StockIconItem stockModel;
	protected String description = "AndroidSimpleTableItem";

	public AndroidSimpleTableItem(Context context) {
		super(context);
	}

	public AndroidSimpleTableItem(Context context, AttributeSet attr) {
		super(context, attr);
	}
	@Override
	public ComponentModel getEqModel() {
		
		return stockModel;
	}

	@Override
	public void setEqModel(ComponentModel model) {
		// The call does nothing for a null model, for a model that is not a StockIconItem, or
		// before the row's children have been inflated.
		if ((model == null) || !(model instanceof StockIconItem) || (getChildCount()<=0))
			return;
		stockModel = (StockIconItem) model;

		TextView nameView = (TextView) findViewById(R.id.view_simple_table_item_name);
		// Spaces are removed, and names longer than five characters are cut short. Example:
		// "ABCDEFG" shows as "ABCDE..".
		String name = stockModel.getName().replaceAll(" ","");
		nameView.setText((name!=null&&name.length() > 5)?(name.substring(0, 5)+".."):name);

		((TextView) findViewById(R.id.view_simple_table_item_price)).setText(stockModel.getSubtext());
		boolean mflag = stockModel.isFlag();

		TextView switch0 = (TextView) findViewById(R.id.view_simple_table_item_switch0);
		// getValues must hold at least two entries: index 0 is shown when the flag is set and
		// index 1 when it is clear.
		switch0.setText(stockModel.getValues()[0]);
        switch0.setVisibility(mflag ? View.VISIBLE : View.INVISIBLE);

		TextView switch1 = (TextView) findViewById(R.id.view_simple_table_item_switch1);
		switch1.setText(stockModel.getValues()[1]);
		switch1.setVisibility(mflag ? View.INVISIBLE : View.VISIBLE);
		
		stockModel.getLabel(0);
		TextView sign0 = (TextView) findViewById(R.id.view_simple_table_item_sign0);
		sign0.setText(stockModel.getLabel(0));
		sign0.setVisibility(mflag?View.VISIBLE:View.INVISIBLE);
		
		String string1 = stockModel.getLabel(1);
		string1 = (string1==null)?"":string1;
		TextView sign1 = (TextView) findViewById(R.id.view_simple_table_item_sign1);
		sign1.setText(string1);
        sign1.setVisibility(mflag?View.INVISIBLE:View.VISIBLE);
		
		// A set flag uses color index 0 and a clear flag uses index 1; getColor returns a drawable
		// resource id.
		int colorIndex = mflag ? 0 : 1;
		View backgroundLayer = (View) findViewById(R.id.view_simple_table_item_background);
        backgroundLayer.setBackgroundDrawable(getContext().getResources().getDrawable(stockModel.getColor(colorIndex)));
        
        ImageView covieImageView = ((ImageView)findViewById(R.id.view_simple_table_item_icon));
        // The icon is shown only for keyed items, falling back to the registry's default icon id;
        // otherwise it takes no space.
        if(stockModel.isKeyed()) {
        	
        	covieImageView.setImageResource(DrawableRegistry.getIconId(stockModel.getIconName(), DrawableRegistry.defaultIcon));
        	covieImageView.setVisibility(VISIBLE);
        	
        } else {
        	covieImageView.setVisibility(GONE);
        }
        
    }
	
	@Override
	public void updateModel(ComponentModel model) {
		if (model.isChanged())
			setEqModel(model);
	}

	@Override
	public void setDescription(String info) {
		description = info;	
	}

	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public int getClassType() {
		
		return 23;
	}

	@Override
	public String getReqStr() {
		return "";
	}
	
	/**
	 * This only changes the model's flag; the row shows the other pair after the next setEqModel.
	 */
	public void changePrice(boolean flag){
		if (stockModel != null && stockModel instanceof StockIconItem 
				) {
			StockIconItem stockIconItem = (StockIconItem)stockModel;
			stockIconItem.setFlag(flag);
		}
	}
}
