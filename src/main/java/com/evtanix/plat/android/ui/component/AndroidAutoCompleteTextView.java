/*
 * An AutoCompleteTextView that lets a SoftKeyboardHideable decide the Back key: the superclass
 * handles every key first, and for Back with a listener set, the listener's hideSoftKeyboard
 * result replaces the superclass's return value as the consumed flag.
 */
package com.evtanix.plat.android.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.AutoCompleteTextView;

import unnamed.SoftKeyboardHideable;

public class AndroidAutoCompleteTextView extends AutoCompleteTextView{
	
	private SoftKeyboardHideable hideSoftKeyboardListener;
	
	
	public AndroidAutoCompleteTextView(Context context) {
		super(context);
	}
	
	public AndroidAutoCompleteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}	
	
	public AndroidAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnHideSoftKeyboardListener(SoftKeyboardHideable listener) {
		this.hideSoftKeyboardListener = listener;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean onKeyDown = super.onKeyDown(keyCode, event);

		if ((keyCode == KeyEvent.KEYCODE_BACK) 
				&& hideSoftKeyboardListener != null) {
			// Other keys, or Back with no listener, keep the superclass result.
			onKeyDown = hideSoftKeyboardListener.hideSoftKeyboard();
		}
		return onKeyDown;
	}


	
}
