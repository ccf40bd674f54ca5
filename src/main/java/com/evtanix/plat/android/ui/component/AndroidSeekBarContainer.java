/*
 * A LinearLayout around the SeekBar with id seekbar that turns a finger lift anywhere in the
 * container into a progress step. It sends that step as a message with what 1 and an Integer to a
 * SeekBarHandler built with this container. Move events are not intercepted, so the child still
 * handles drags.
 */
package com.evtanix.plat.android.ui.component;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.evtanix.plat.android.gpad.sywg.R;

import unnamed.SeekBarHandler;

public class AndroidSeekBarContainer extends LinearLayout {
	private SeekBar seekBar;

	public AndroidSeekBarContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AndroidSeekBarContainer(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		seekBar = (SeekBar) findViewById(R.id.seekbar);
		super.onFinishInflate();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		boolean intercept = false;
		float currentX = event.getX();
		float currentY = event.getY();
		switch (event.getAction()) {
		// Down and other actions leave intercept false, so children still receive the start of the
		// gesture.
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_UP:
			handleTouch(currentX, currentY);
			intercept = true;
			break;
		case MotionEvent.ACTION_CANCEL:
			intercept = true;
			break;
		}
		return intercept;
	}

	private void handleTouch(float x, float y) {
		if (seekBar != null) {
			Log.d("kop", "x = " + x);
			Log.d("kop", "y = " + y);
			int max = seekBar.getMax();
			// The division is done in integers before conversion to float. A width of 300 with a
			// maximum of 4 gives a base of 60, so x = 130 gives progress 2. If the width is under
			// max + 1, base is 0, x / base becomes infinity, the cast gives Integer.MAX_VALUE, and
			// the result is clamped to max.
			float base = seekBar.getWidth() / (max + 1);
			// x is relative to this container; the seek bar's left offset is only logged.
			float currentW = x;
			Log.d("kop", "currentW = " + currentW);
			Log.d("kop", "seekBarleft = " + seekBar.getLeft());
			Log.d("kop", "left = " + this.getLeft());
			// A lift at or left of the container edge sends no message.
			if (currentW > 0) {
				
				int progress = (int)(currentW / base);
				if (progress > max) {
					progress = max;
				}
				Message msg = new Message();
				msg.what = 1;
				Log.d("kop", "max = " + max);
				Log.d("kop", "progress = " + progress);
				msg.obj = new Integer(progress);
				handler.sendMessage(msg);
			}
		}

	}
	/**
	 * Receives the container rather than the bar and can reach the bar through getSeekBar.
	 */
	Handler handler= new SeekBarHandler(this);
	
	public static SeekBar getSeekBar(AndroidSeekBarContainer container) {
		return container.seekBar;
	}
}
