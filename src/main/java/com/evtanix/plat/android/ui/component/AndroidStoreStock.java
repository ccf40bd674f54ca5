/*
 * A layout whose child TextViews, tagged "tag_0", "tag_1" and so on, are filled from the first row
 * of a SelectionDataModel. setEqModel keeps only a SelectionDataModel, and it writes text only
 * when getValueTable() and dispatchData() are both at least 1. updateModel passes a model on only
 * when it reports a change.
 */
package com.evtanix.plat.android.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.ComponentModel;
import unnamed.SelectionDataModel;
import unnamed.EqModelAccess;

public class AndroidStoreStock extends RelativeLayout implements EqModelAccess {
    private String description;
    private SelectionDataModel model;

    public AndroidStoreStock(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AndroidStoreStock(Context context, AttributeSet attrs) {
        // Passes a default style of 0 explicitly rather than using the two-argument superclass
        // constructor.
        super(context, attrs, 0);
    }

    public AndroidStoreStock(Context context) {
        super(context);
    }

    public int getClassType() {
        return 0;
    }

    public String getDescription() {
        return this.description;
    }

    /**
     * The return type narrows to SelectionDataModel, and the value is null until a model of that
     * type has been set.
     */
    public SelectionDataModel getEqModel() {
        return this.model;
    }

    public String getReqStr() {
        return "";
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEqModel(ComponentModel eqModel) {
        if (eqModel instanceof SelectionDataModel) {
            this.model = (SelectionDataModel) eqModel;
            // With either count below 1, the model is kept but the views keep their old text.
            if (model.getValueTable() >= 1 && model.dispatchData() >= 1) {
                String[][] datas = model.getValues();
                if (datas != null
                        && datas.length >= 1) {
                    // Only row 0 is shown; any further rows are ignored.
                    String[] columnData = datas[0];
                    if (columnData != null && columnData.length >= 1) {
                        StringBuffer id = new StringBuffer("tag_");
                        for (int j = 0; j < columnData.length; ++j) {
                            // Null or empty cells are skipped, so their views keep their previous
                            // text.
                            if (null == columnData[j]
                                    || columnData[j].length() == 0) {
                                continue;
                            }
                            // "tag_" is 4 characters long, so for j = 3 the lookup uses "tag_3",
                            // and setLength(4) trims the buffer back to "tag_" for the next
                            // column.
                            View viewById = findViewWithTag(id.append(j).toString());
                            // reset to the "tag_" prefix for the next column
                            id.setLength(4);
                            if (viewById != null) {
                                TextView tv = (TextView) viewById;
                                tv.setText(columnData[j]);
                            }
                        }
                    }
                }
            }
        }
    }

    public void updateModel(ComponentModel model) {
        if (!model.isChanged()) {
            return;
        }
        setEqModel(model);
    }

}
