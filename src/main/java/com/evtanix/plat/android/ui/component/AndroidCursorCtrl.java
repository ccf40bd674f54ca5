/*
 * Draws a cursor over a chart area. It draws a vertical line at the stored x across the padded
 * height. In cursor mode 1 it also draws a horizontal line at y across the padded width, with a
 * filled dot of the configured radius at the crossing. setPoint stores the position and redraws,
 * and a non-positive x or y hides the cursor.
 */
package com.evtanix.plat.android.ui.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import unnamed.ComponentStyles;
import unnamed.CursorView;

public class AndroidCursorCtrl extends AndroidComponent implements CursorView {

	private float pointX;
	private float pointY;
	private int cursorMode; // 0-垂直光标, 1-十字光标
	private float radius; // 光标焦点半径

	public AndroidCursorCtrl(Context context) {
		// Goes through AndroidComponent's constructors only, so this class's init does not run.
		// The cursor mode stays 0 (vertical line only), the radius stays 0 and the paint keeps its
		// default colour.
		super(context);
	}

	public AndroidCursorCtrl(Context context, AttributeSet attrs) {
		this(context, attrs, 0); // call AndroidCursorCtrl(Context, AttributeSet,
		// int)
	}

	public AndroidCursorCtrl(Context context, AttributeSet attrs, int defSyle) {
		super(context, attrs, defSyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		cursorMode = 1; // default十字光标
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(0.7f);
		if (context == null || attrs == null) {
			return;
		}
		TypedArray array = context.obtainStyledAttributes(attrs,
				ComponentStyles.CURSOR_CTRL);
		cursorMode = array.getInt(0, 1);
		// The default line colour is opaque white.
		int color = array.getColor(1, 0xffffffff);
		paint.setColor(color);
		radius = array.getFloat(2, 0);
		array.recycle();
	}

	public int getClassType() {
		return 34;
	}

	public String getReqStr() {
		return "";
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (pointX <= 0 || pointY <= 0) {
			return;
		}
		// draw vertical line
		int top = getPaddingTop();
		int bottom = getMeasuredHeight() - getPaddingBottom();
		canvas.drawLine(pointX, top, pointX, bottom, paint);
		if (cursorMode == 1) {
			// draw horizontal line
			int left = getPaddingLeft();
			int right = getMeasuredWidth() - getPaddingRight();
			canvas.drawLine(left, pointY, right, pointY, paint);

			// The paint is switched to FILL so the dot is drawn solid.
			paint.setStyle(Paint.Style.FILL);
			canvas.drawCircle(pointX, pointY, radius, paint);

		}
	}

	public void setCursorMode(int mode) {
		this.cursorMode = mode;
	}

	public void setPoint(float x, float y) {
		// The view redraws only when x or y changes.
		if (x == pointX && y == pointY) {
			return;
		}
		pointX = x;
		pointY = y;
		invalidate();
	}
}
