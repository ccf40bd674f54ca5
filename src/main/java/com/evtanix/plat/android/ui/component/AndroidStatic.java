/*
 * Displays an InfoItem as a text view: its title becomes the text, and its dispatchData string
 * picks a background drawable through DrawableRegistry. Other model types are ignored, and
 * updateModel re-applies the model only when it reports a change.
 */
package com.evtanix.plat.android.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import unnamed.EqModelAccess;
import unnamed.ComponentModel;
import unnamed.InfoItem;
import unnamed.DrawableRegistry;

/**
 * 静态文本视图
 */
public class AndroidStatic extends TextView implements EqModelAccess {

    protected String description = "AndroidStatic"; //$NON-NLS-1$

    private InfoItem model;

    public AndroidStatic(Context context) {
        // Delegates with null attributes, so views built in code and inflated views share one
        // setup path.
        this(context, null);
    }

    public AndroidStatic(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AndroidStatic(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int getClassType() {
        return 0;
    }

    @Override
    public String getDescription() {
        return this.description;
    }

    @Override
    public ComponentModel getEqModel() {
        return this.model;
    }

    @Override
    public String getReqStr() {
        return "";
    }

    @Override
    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public void setEqModel(ComponentModel model) {
        if (model instanceof InfoItem) {
            this.model = (InfoItem) model;
            String text = this.model.getTitle();
            // A null title keeps the previous text instead of clearing it.
            if (text != null) {
                setText(text);
            }

            text = this.model.dispatchData();
            // A null or empty key leaves the current background; otherwise getIconId maps the key
            // to a resource id, with defaultIcon passed as the default.
            if (text != null && !text.equals("")) {
                int id = DrawableRegistry.getIconId(text, DrawableRegistry.defaultIcon);
                setBackgroundResource(id);

            }

        }
    }

    @Override
    public void updateModel(ComponentModel equity) {
        if (equity.isChanged()) {
            this.setEqModel(equity);
        }
    }
}
