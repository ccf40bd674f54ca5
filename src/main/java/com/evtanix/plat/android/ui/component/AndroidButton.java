/*
 * A Button bound to a ToggleModel: setEqModel copies the model's title, text color and icon onto
 * the button, and a click dispatches an Envelope with the model's count through the network
 * service's fallback manager. Every constructor registers the button as its own click listener.
 */
package com.evtanix.plat.android.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import unnamed.ComponentModel;
import unnamed.DrawableRegistry;
import unnamed.EqModelAccess;
import unnamed.Envelope;
import unnamed.ServiceLocator;
import unnamed.ToggleModel;

public class AndroidButton extends Button implements EqModelAccess, View.OnClickListener{
	protected String description = "AndroidButton";
	private ToggleModel buttonModel;
	
	
	public AndroidButton(Context context) {
		super(context, null);
		setOnClickListener(this);
	}
	
	public AndroidButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
	}
	
	public AndroidButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOnClickListener(this);
	}
	/**
	 * A plain button sends its model's id; a page component that owns the button sets its own listener.
	 */
	@Override
	public void onClick(View v) {
		// Before a model is set, a click does nothing.
		if (buttonModel != null) {
			ServiceLocator.getNetworkService().getFallbackManager().dispatchMessage(new Envelope(buttonModel.getCount(), 1));
		}
	}

	@Override
	public int getClassType() {
		return 2;
	}

	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public ToggleModel getEqModel() {
		return buttonModel;
	}
	
	@Override
	public String getReqStr() {
		// The request string is the button's displayed text, so it follows the title set from the
		// model.
		return getText().toString();
	}

	@Override
	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public void setEqModel(ComponentModel compModel) {
		if (compModel instanceof ToggleModel) {
			buttonModel = (ToggleModel) compModel;
			String text = buttonModel.getTitle();
			// A null or empty title keeps the current text; a color of zero or below keeps the
			// current color.
			if(text != null && text.length() > 0)setText(text);
			int color = buttonModel.getIndex2();
			if(color > 0)setTextColor(color);
			String icon = buttonModel.dispatchData();
			if(icon != null){
				// The icon name is resolved through DrawableRegistry, with defaultIcon passed as
				// the fallback, and used as the background.
				int iconId= DrawableRegistry.getIconId(icon, DrawableRegistry.defaultIcon);
				setBackgroundResource(iconId);
			}
		}
		
	}

	@Override
	public void updateModel(ComponentModel compModel) {
		// Unchanged models are skipped, so the views are rewritten only when isChanged reports a
		// change.
		if (compModel.isChanged()) {
			setEqModel(compModel);
		}
	}
}
