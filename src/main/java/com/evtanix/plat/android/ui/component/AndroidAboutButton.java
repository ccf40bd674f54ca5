/*
 * A Button that, once inflated from a layout, builds an AboutButtonClickListener around itself and
 * registers it as its own click handler; it also carries a description string,
 * "AndroidAboutButton" until setDescription replaces it.
 */
package com.evtanix.plat.android.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import unnamed.AboutButtonClickListener;

public class AndroidAboutButton extends Button{

	
	protected String description = "AndroidAboutButton";
	private AboutButtonClickListener clickListener;

	public AndroidAboutButton(Context context) {
		super(context, null);
	}
	
	public AndroidAboutButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public AndroidAboutButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public String getDescription() {
		return description;
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// onFinishInflate runs only after layout inflation, so a button built in code with a
		// constructor alone gets no listener here.
		clickListener = new AboutButtonClickListener(this);
		setOnClickListener(clickListener);
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
