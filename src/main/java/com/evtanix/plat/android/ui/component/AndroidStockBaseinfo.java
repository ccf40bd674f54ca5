/*
 * Fills a layout of labelled value fields from a GridTable. setEqModel walks the table's parallel
 * arrays of ids, value rows and flag rows, and passes each row's first value and first flag to
 * updateValue. updateValue maps six field ids to TextViews found by resource id and sets their
 * text and color; any other id is ignored. The other getters return 0 or null, and setDescription
 * stores nothing.
 */
package com.evtanix.plat.android.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.plat.android.gpad.sywg.R;

import unnamed.EqModelAccess;
import unnamed.ComponentModel;
import unnamed.GridTable;

public class AndroidStockBaseinfo extends RelativeLayout implements EqModelAccess {

    public AndroidStockBaseinfo(Context context) {
        super(context);
    }

    public AndroidStockBaseinfo(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public AndroidStockBaseinfo(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    /**
     * Each case looks up its TextView at call time, so the layout must already be inflated with
     * these child ids; the color is used as an ARGB value, so a flag of 0xFFFF0000 draws opaque
     * red.
     */
    private void updateValue(int id, String value, int textColor) {
        switch (id) {
            case 7: {
                TextView tvKaipan = (TextView) findViewById(R.id.baseinfo_kaipan_value);
                tvKaipan.setText(value);
                tvKaipan.setTextColor(textColor);

                break;
            }
            case 8: {
                TextView tvZuigao = (TextView) findViewById(R.id.baseinfo_zuigao_value);
                tvZuigao.setText(value);
                tvZuigao.setTextColor(textColor);

                break;
            }
            case 9: {
                TextView tvZuidi = (TextView) findViewById(R.id.baseinfo_zuidi_value);
                tvZuidi.setText(value);
                tvZuidi.setTextColor(textColor);

                break;
            }
            case 13: {
                TextView tvZongshou = (TextView) findViewById(R.id.baseinfo_zongshou_value);
                tvZongshou.setText(value);
                tvZongshou.setTextColor(textColor);

                break;
            }
            case 34311: {
                TextView tvLiangbi = (TextView) findViewById(R.id.baseinfo_liangbi_value);
                tvLiangbi.setText(value);
                tvLiangbi.setTextColor(textColor);

                break;
            }
            case 34312: {
                TextView tvHuanshou = (TextView) findViewById(R.id.baseinfo_huanshou_value);
                tvHuanshou.setText(value);
                tvHuanshou.setTextColor(textColor);

                break;
            }
            default:
        }
    }

    public int getClassType() {
        return 0;
    }

    public String getDescription() {
        return null;
    }

    public ComponentModel getEqModel() {
        return null;
    }

    public String getReqStr() {
        return null;
    }

    public void setDescription(String str) {
    }

    public void setEqModel(ComponentModel model) {
        if (model == null) {
            return;
        }
        if (model instanceof GridTable) {
            GridTable modelTable = (GridTable) model;
            String[][] values = modelTable.getValues();
            int[][] colors = modelTable.getFlags();
            int[] ids = modelTable.getIds();
            // The three arrays are parallel; if values or flags is null, or either length differs
            // from ids, no field is updated at all.
            int len = ids.length;
            if (values != null && colors != null && values.length == len &&
                    colors.length == len) {
                for (int i = 0; i < len; ++i) {
                    // A null row is skipped; a non-null row must hold at least one value, and its
                    // flag row at least one entry, since index 0 of each is read.
                    if (values[i] == null) {
                        continue;
                    }
                    updateValue(ids[i], values[i][0], colors[i][0]);
                }
            }
        }
    }

    public void updateModel(ComponentModel model) {
        // Unchanged models are skipped, so the fields are not rewritten with the same data.
        if (model.isChanged()) {
            setEqModel(model);
        }
    }
}
