/*
 * Shows the current time as hours and minutes in a TextView bound to an edit model; the text is
 * set when a model is attached and refreshed only through updateModel when that model reports a
 * change, not by any timer.
 */
package com.evtanix.plat.android.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import unnamed.ComponentModel;
import unnamed.EqEditModel;
import unnamed.EqModelAccess;

public class AndroidTimeTick extends TextView implements EqModelAccess{
	private EqEditModel model;
	private String description = "AndroidTimeTick";

	public AndroidTimeTick(Context context) {
		super(context);
	}

	public AndroidTimeTick(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AndroidTimeTick(Context context, AttributeSet attrs) {
		super(context, attrs);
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
	public ComponentModel getEqModel() {
		return model;
	}

	@Override
	public String getReqStr() {
		return null;
	}

	@Override
	public void setDescription(String desc) {
		this.description = desc;
	}

	@Override
	public void setEqModel(ComponentModel eqModel) {
		// Models of any other type are ignored, leaving the stored model and the text as they
		// were. Example: attached at 9:05 in the morning the text becomes "09:05", since HH is the
		// zero-padded 24-hour field.
		if (eqModel instanceof EqEditModel) {
			this.model = (EqEditModel) eqModel;
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.CHINA);
			Date dt = new Date();
			setText(sdf.format(dt));
		}
	}

	@Override
	public void updateModel(ComponentModel eqModel) {
		if (eqModel.isChanged()) {
			setEqModel(eqModel);
		}
	}
}
