/*
 * Shows one StockIconItem as a table row. setEqModel writes the item's name into a name view, and
 * its first label and first value into two more views, both colored with the item's getIndex.
 * Models are ignored while the row has no child views, so the row layout must be inflated first.
 */
package com.evtanix.plat.android.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.plat.android.gpad.sywg.R;

import unnamed.EqModelAccessJ;
import unnamed.ComponentModel;
import unnamed.StockIconItem;

public class AndroidStockBoardTableItem extends RelativeLayout implements EqModelAccessJ {
    protected String description = "AndroidResultTableItem";

    private StockIconItem model;

    public AndroidStockBoardTableItem(Context context) {
        super(context);
    }

    public AndroidStockBoardTableItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Views missing from the layout are skipped instead of being written.
     */
    private void setItemText(TextView textView, String text, int color) {
        if (textView != null) {
            textView.setText(text);
            textView.setTextColor(color);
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

    public void setDescription(String str) {
        description = str;
    }

    public void setEqModel(ComponentModel model) {
        // A child count above 0 means the row layout is inflated; before that the model is not
        // even stored.
        if ((model instanceof StockIconItem) && (getChildCount() > 0)) {
            this.model = (StockIconItem) model;
            TextView arteryElement = null;
            //设置名称
            this.model = ((StockIconItem) model);
            arteryElement = (TextView) findViewById(R.id.view_simple_table_item_name);
            arteryElement.setText(this.model.getName());
            // getIndex serves as the text color; for example, -1 is 0xFFFFFFFF, opaque white.
            int color = this.model.getIndex();
            if (color == -1) {
                color = -1;
            }
            arteryElement = (TextView) findViewById(R.id.view_simple_table_item_sign0);
            String label = this.model.getLabel(0);
            setItemText(arteryElement, label, color);
            arteryElement = (TextView) findViewById(R.id.view_simple_table_item_switch0);
            // Only the first entry of getValues is shown.
            String value = this.model.getValues()[0];
            setItemText(arteryElement, value, color);
        }
    }

    public void updateModel(ComponentModel model) {
        if (model.isChanged()) {
            setEqModel(model);
        }
    }
}
