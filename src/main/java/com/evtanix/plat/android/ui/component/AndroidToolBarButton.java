/*
 * Compound toolbar button: a vertical LinearLayout holding an image above a text label, both
 * centred horizontally, with setters that forward to those two inner views.
 */
package com.evtanix.plat.android.ui.component;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AndroidToolBarButton extends LinearLayout {
	private ImageView imageView;
	private TextView textView;

	public AndroidToolBarButton(Context context) {
		super(context);
		initViews(context, null);
	}

	public AndroidToolBarButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context, attrs);
	}

	private void initViews(Context context, AttributeSet attr) {
		setOrientation(VERTICAL);
		setFocusable(true);
		setClickable(true);

		imageView = new ImageView(context);
		// The children are neither clickable nor focusable, so taps and focus land on the
		// container, which is where the toolbar attaches its click listener.
		imageView.setClickable(false);
		imageView.setFocusable(false);
		textView = new TextView(context);
		textView.setClickable(false);
		textView.setFocusable(false);

		LayoutParams imgparams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		imgparams.gravity = Gravity.CENTER_HORIZONTAL;

		LayoutParams textparams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textparams.gravity = Gravity.CENTER_HORIZONTAL;

		addView(imageView, imgparams);
		addView(textView, textparams);
	}

	public void setImageBitmap(Bitmap bitmap) {
		imageView.setImageBitmap(bitmap);
	}

	public void setImageDrawable(Drawable drawable) {
		imageView.setImageDrawable(drawable);
	}

	public void setImageResource(int resid) {
		imageView.setImageResource(resid);
	}

	@Override
	public void setSelected(boolean selected) {
		// Selection is pushed to both children so state-based drawables and text color lists on
		// them follow the button's selected state.
		super.setSelected(selected);
		imageView.setSelected(selected);
		textView.setSelected(selected);
	}

	public void setText(CharSequence text) {
		textView.setText(text);
	}

	public void setTextColor(int color) {
		textView.setTextColor(color);
	}

	public void setTextColor(ColorStateList colorStateList) {
		textView.setTextColor(colorStateList);
	}

	public void setTextSize(float param) {
		// The size is taken as raw pixels, matching the pixel value the toolbar reads with
		// getDimensionPixelSize; the one-argument TextView form would treat it as sp and scale it
		// again.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, param);
	}
}
