/*
 * A clickable image that passes its crease type to an edit-change listener on each click and takes
 * its background from a TextEditModel's dispatched icon name. Models arrive through setEqModel or
 * through updateModel, which applies only changed models.
 */
package com.evtanix.plat.android.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import unnamed.ComponentModel;
import unnamed.DrawableRegistry;
import unnamed.EditChangeListener;
import unnamed.EqModelAccess;
import unnamed.TextEditModel;

/**
 * 
 * 点击涨跌按钮
 * 
 */
public class AndroidImageView extends ImageView implements View.OnClickListener, EqModelAccess {
	/**
	 * Values meant for setCreaseType; onClick hands the chosen value to the listener unchanged.
	 */
	public static final int STATE_DECREASE_BIG = 256;
	public static final int STATE_DECREASE_HAND = 262;
	public static final int STATE_DECREASE_MEDIUM = 257;
	public static final int STATE_DECREASE_SMALL = 258;
	public static final int STATE_INCREASE_BIG = 261;
	public static final int STATE_INCREASE_HAND = 263;
	public static final int STATE_INCREASE_MEDIUM = 260;
	public static final int STATE_INCREASE_SMALL = 259;
	/**
	 * Stays -1 until setCreaseType is called, and is passed to the listener on every click.
	 */
	private int creaseType;
	protected String description;
	private EditChangeListener editChangeListener;

	private TextEditModel eqModel;

	public AndroidImageView(Context context) {
		this(context, null);
		description = "AndroidImageView";
		creaseType = -1;
		init();
	}

	public AndroidImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		description = "AndroidImageView";
		creaseType = -1;
		init();
	}

	public AndroidImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		description = "AndroidImageView";
		creaseType = -1;
		init();
	}

	/**
	 * Each constructor makes the view clickable and makes it its own click listener.
	 */
	private void init() {
		setClickable(true);
		setOnClickListener(this);
	}

	public int getClassType() {
		return 5;
	}

	public String getDescription() {
		return description;
	}

	public ComponentModel getEqModel() {
		return eqModel;
	}

	public String getReqStr() {
		return "";
	}

	public void onClick(View view) {
		// With no listener set, a click does nothing.
		if (editChangeListener != null) {
			editChangeListener.onEditChange(creaseType);
		}
	}

	public void setCreaseType(int type) {
		creaseType = type;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setEqModel(ComponentModel item) {
		// Models of any other type are ignored and the previous model is kept.
		if (item instanceof TextEditModel) {
			eqModel = (TextEditModel) item;
			String str = eqModel.dispatchData();
			// 0 is the fallback for a name with no icon, so in that case the current background is
			// kept.
			int backg = DrawableRegistry.getIconId(str, 0);
			if (backg != 0) {
				setBackgroundResource(backg);
			}
		}
	}

	public void setOnNotifyEditChangeListener(EditChangeListener listener) {
		editChangeListener = listener;
	}

	public void updateModel(ComponentModel item) {
		// Unchanged models are skipped, so the background is not reloaded.
		if (item.isChanged()) {
			setEqModel(item);
		}
	}
}
