package com.evtanix.plat.android.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * 曲线背景网格：外框、等分的水平线，以及分时图午间休市位置的竖线
 */
public class AndroidCurveGrid extends AndroidComponent {

	private static final int ROWS = 4;
	private int horizontalOffset;

	public AndroidCurveGrid(Context context) {
		super(context);
		init();
	}

	public AndroidCurveGrid(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AndroidCurveGrid(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		description = "AndroidCurveGrid";
		paint.setColor(0xff444444);
		paint.setStrokeWidth(1);
	}

	public int getClassType() {
		return 36;
	}

	public String getReqStr() {
		return "";
	}

	/**
	 * 设置午间休市分隔线的x坐标
	 */
	public void setHorizontalOffset(int offset) {
		if (horizontalOffset != offset) {
			horizontalOffset = offset;
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int left = getPaddingLeft();
		int top = getPaddingTop();
		int right = getWidth() - getPaddingRight() - 1;
		int bottom = getHeight() - getPaddingBottom() - 1;
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(left, top, right, bottom, paint);
		for (int i = 1; i < ROWS; i++) {
			float y = top + (bottom - top) * i / (float) ROWS;
			canvas.drawLine(left, y, right, y, paint);
		}
		if (horizontalOffset > 0) {
			canvas.drawLine(left + horizontalOffset, top, left + horizontalOffset, bottom, paint);
		}
	}
}
