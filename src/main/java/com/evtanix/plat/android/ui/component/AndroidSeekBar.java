/*
 * A SeekBar that listens to its own changes, stores the latest progress in seekBarProgress and
 * passes it on to an optional ProcessChangeListener. setEqModel uses a SeekBarModel's value as the
 * maximum, divided by 100 when needDiv is set. needDiv comes from a styled attribute read during
 * construction. The stored progress is then applied again against the new maximum.
 */
package com.evtanix.plat.android.ui.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.SeekBar;

import unnamed.ComponentModel;
import unnamed.ComponentStyles;
import unnamed.EqModelAccess;
import unnamed.ProcessChangeListener;
import unnamed.SeekBarModel;

public class AndroidSeekBar extends SeekBar implements SeekBar.OnSeekBarChangeListener, EqModelAccess {

	/**
	 * Defaults to false and is replaced by the styled attribute in init.
	 */
	private boolean needDiv = false;
	private int seekBarProgress = 0;
	private ProcessChangeListener progressListener;
	public AndroidSeekBar(Context context) {
		super(context);
		this.setOnSeekBarChangeListener(this);
		init(context, null);		
	}
	public AndroidSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		this.setOnSeekBarChangeListener(this);
		init(context, attrs);
	}
	
	public AndroidSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setOnSeekBarChangeListener(this);
		init(context, attrs);
	}
	
	
	/**
	 * Reads the boolean at index 0 of ComponentStyles.AndroidSeekBar and falls back to the current
	 * needDiv when it is absent. The TypedArray is recycled once read.
	 */
	public void init(Context context, AttributeSet attrs){
		TypedArray ta = context.obtainStyledAttributes(attrs, ComponentStyles.AndroidSeekBar);
		setNeedDiv(ta.getBoolean(0, needDiv));
		ta.recycle();
	}
	

	public int getClassType() {
		return 1036;
	}

	public String getDescription() {
		return null;
	}

	public ComponentModel getEqModel() {
		return null;
	}

	public String getReqStr() {
		return "";
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// fromUser is ignored, so progress set in code, including from setEqModel, also reaches
		// the listener.
		setSeekBarProgress(progress);
		if(progressListener != null)
			progressListener.onProcessChange(progress);
	}
	
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
	}
	public void setDescription(String description) {
		
	}

	public void setEqModel(ComponentModel model) {

		if(model != null && model instanceof SeekBarModel){
			int max = ((SeekBarModel) model).getValue();
			// Uses integer division. A value of 250 with needDiv gives a maximum of 2, and any
			// value below 100 gives 0.
			setMax(needDiv?max/100:max);
			// Both branches apply the stored progress again; the else branch is the zero case.
			int tempProgress = getSeekBarProgress();
			if (tempProgress != 0) {
				setProgress(tempProgress);
				setSeekBarProgress(tempProgress);
			}else {
				setProgress(0);
				setSeekBarProgress(0);
			}
			this.invalidate();			
		}
	}
	public void setNeedDiv(boolean needDiv) {
		this.needDiv = needDiv;
		this.invalidate();
	}
	public boolean getNeedDiv() {
		return needDiv;
	}
	
	public void setSeekBarProgress(int seekBarProgress) {
		this.seekBarProgress = seekBarProgress;
	}
	public int getSeekBarProgress() {
		return seekBarProgress;
	}

	/**
	 * Unlike the other components, this applies the model without checking isChanged.
	 */
	public void updateModel(ComponentModel model) {
		setEqModel(model);
	}
	
	public void setOnProgressChangeListener(ProcessChangeListener listener){
		this.progressListener = listener;
	}			
}
