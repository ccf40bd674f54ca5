/*
 * A table that sends its own touches to a gesture detector driven by MotionTableGestureListener,
 * and recomputes its scroll limits from the visible area before each event. onAnimationEnd undoes
 * any pending distanceX and distanceY by scrolling back and then clears them. switchView holds the
 * other tables meant to scroll along with this one.
 */
package com.evtanix.plat.android.ui.component;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import unnamed.Log2;
import unnamed.MotionTableGestureListener;

public class AndroidMotionTable extends AndroidTable implements View.OnTouchListener {

	private GestureDetector gestureDetector;
	/**
	 * 水平移动最大
	 */
	private int maxScrollHorizontal = 0;
	/**
	 * 水平是否可移动
	 */
	private boolean canScrollHorizontal = false;
	/**
	 * 垂直移动最大
	 */
	private int maxScrollVertical = 0;

	private boolean canScrollVertical = false;
	/**
	 * Pending offsets that onAnimationEnd reverses and clears; public so that other code can set
	 * them.
	 */
	public int distanceX, distanceY;
	/**
	 * 联动滚动的其他表格
	 */
	private List switchView = new ArrayList();

	public AndroidMotionTable(Context context) {
		this(context, null);
	}

	public AndroidMotionTable(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AndroidMotionTable(Context context, AttributeSet attrs, int iStyle) {
		super(context, attrs, iStyle);
		// The gesture listener gets this table to act on.
		gestureDetector = new GestureDetector(new MotionTableGestureListener(this));
		// The table is its own touch listener, so every touch goes through onTouch.
		setOnTouchListener(this);
	}

	public List getSwitchView() {
		return switchView;
	}

	public int getMaxScrollAmountHorizontal() {
		return maxScrollHorizontal;
	}

	public int getMaxScrollAmountVertical() {
		return maxScrollVertical;
	}

	@Override
	public int getTotalColWidth() {
		return totalColWidth;
	}

	public boolean isCanScrollHorizontal() {
		return canScrollHorizontal;
	}

	public boolean isCanScrollVertical() {
		return canScrollVertical;
	}

	/**
	 * 当一个移动事件发生时
	 */
	@Override
	public boolean moveAction(MotionEvent e) {
		Rect rect = new Rect();
		getGlobalVisibleRect(rect);
		Log2.debug("height:", "" + this.calcContentHeight());
		Log2.debug("visible-height", "" + rect.height());
		// Limits are recomputed on every event from the visible rect; getNoColor() 800 and a
		// visible width of 480 give 320. They are assigned directly, so unlike with the setters a
		// negative result is kept.
		maxScrollHorizontal = this.getNoColor() - rect.width();
		maxScrollVertical = this.calcContentHeight() - rect.height();
		// Any nonzero vertical limit, including a negative one, enables vertical scrolling, and
		// nothing here sets it back to false.
		if (maxScrollVertical != 0)
			setCanScrollVertical(true);
		return gestureDetector.onTouchEvent(e);
	}

	@Override
	public void onAnimationEnd() {
		System.out.println("movex:" + distanceX);
		System.out.println("movey:" + distanceY);
		if (distanceX != 0) {
			// Scrolls by the negative of the pending offset, so distanceX 30 scrolls back 30
			// pixels; clearing it afterwards makes a second call do nothing.
			scrollBy(-1 * distanceX, 0);
			distanceX = 0;
		}
		if (distanceY != 0) {
			scrollBy(0, -1 * distanceY);
			distanceY = 0;
		}
		super.onAnimationEnd();
	}

	@Override
	public void onAnimationStart() {
		super.onAnimationStart();
	}

	public boolean onTouch(View v, MotionEvent e) {
		// Touches from anything other than an AndroidMotionTable are not handled.
		if (v == null || !(v instanceof AndroidMotionTable))
			return false;
		return ((AndroidMotionTable) v).moveAction(e);
	}

	public void setCanScrollHorizontal(boolean canScrollHorizontal) {
		this.canScrollHorizontal = canScrollHorizontal;
	}
	
	public void setCanScrollVertical(boolean canScrollVertical) {
		this.canScrollVertical = canScrollVertical;
	}

	public void setMaxScrollAmountHorizontal(int amount) {
		// Negative amounts are clamped to 0.
		if (amount > 0)
			maxScrollHorizontal = amount;
		else
			maxScrollHorizontal = 0;
	}

	public void setMaxScrollAmountVertical(int amount) {
		if (amount > 0)
			maxScrollVertical = amount;
		else
			maxScrollVertical = 0;
	}
}
