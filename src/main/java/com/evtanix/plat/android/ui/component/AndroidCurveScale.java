package com.evtanix.plat.android.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import unnamed.ComponentModel;
import unnamed.CurveScaleModel;

/**
 * 曲线刻度：价格刻度(主刻度、tag为sub_scale的百分比刻度)自上而下均匀排列，
 * tag为time_scale的时间刻度自左向右均匀排列。文字和颜色取自CurveScaleModel的各项。
 */
public class AndroidCurveScale extends AndroidComponent {

	private CurveScaleModel scaleModel;
	private int showScaleCount;
	private int totalScaleCount;
	private boolean dupScale;
	private boolean singleColor;
	private int singleTextColor = 0xffc0c0c0;

	public AndroidCurveScale(Context context) {
		super(context);
		init();
	}

	public AndroidCurveScale(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AndroidCurveScale(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		description = "AndroidCurveScale";
		totalScaleCount = 5;
		showScaleCount = totalScaleCount;
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	public int getClassType() {
		return 31;
	}

	public String getReqStr() {
		return "";
	}

	public CurveScaleModel getEqModel() {
		return scaleModel;
	}

	public void setEqModel(ComponentModel model) {
		if (model instanceof CurveScaleModel) {
			scaleModel = (CurveScaleModel) model;
			eqModel = model;
			invalidate();
		}
	}

	public void updateModel(ComponentModel model) {
		if (model != null && model.isChanged()) {
			setEqModel(model);
		}
	}

	public int getShowSacleCount() {
		return showScaleCount;
	}

	public void setShowSacleCount(int count) {
		showScaleCount = count;
	}

	public void setTotalSacleCount(int count) {
		totalScaleCount = count;
	}

	/**
	 * 显示的刻度数恢复为总刻度数
	 */
	public void resetScaleCount() {
		showScaleCount = totalScaleCount;
	}

	public boolean isDupScale() {
		return dupScale;
	}

	public boolean isSingleColor() {
		return singleColor;
	}

	public int getSingleTextColor() {
		return singleTextColor;
	}

	private boolean isTimeScale() {
		return "time_scale".equalsIgnoreCase(String.valueOf(getTag()));
	}

	/**
	 * 时间刻度的高度为一行文字；价格刻度的宽度为最宽的一行文字
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Paint.FontMetrics fm = paint.getFontMetrics();
		if (isTimeScale()) {
			int h = (int) Math.ceil(fm.descent - fm.ascent) + getPaddingTop() + getPaddingBottom();
			setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(h, heightMeasureSpec));
			return;
		}
		float textWidth = paint.measureText("00000.00");
		int count = scaleModel == null ? 0 : scaleModel.getValueTable();
		for (int i = 0; i < count; i++) {
			String label = scaleModel.getLabel(i);
			if (label != null) {
				String[] lines = label.split("\n");
				for (int k = 0; k < lines.length; k++) {
					textWidth = Math.max(textWidth, paint.measureText(lines[k]));
				}
			}
		}
		int w = (int) Math.ceil(textWidth) + getPaddingLeft() + getPaddingRight();
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (scaleModel == null) {
			return;
		}
		int count = scaleModel.getValueTable();
		if (count <= 0) {
			return;
		}
		int left = getPaddingLeft();
		int top = getPaddingTop();
		int right = getWidth() - getPaddingRight();
		int bottom = getHeight() - getPaddingBottom();
		Paint.FontMetrics fm = paint.getFontMetrics();
		float lineHeight = fm.descent - fm.ascent;
		boolean timeScale = isTimeScale();
		for (int i = 0; i < count; i++) {
			String label = scaleModel.getLabel(i);
			if (label == null) {
				continue;
			}
			paint.setColor(scaleModel.getValue(i));
			String[] lines = label.split("\n");
			if (timeScale) {
				float w = paint.measureText(lines[0]);
				float x = count == 1 ? left : left + (right - left) * (count - 1 - i) / (float) (count - 1) - w / 2;
				x = Math.max(left, Math.min(x, right - w));
				canvas.drawText(lines[0], x, top - fm.ascent, paint);
			} else {
				float blockHeight = lineHeight * lines.length;
				float y = count == 1 ? top : top + (bottom - top) * i / (float) (count - 1) - blockHeight / 2;
				y = Math.max(top, Math.min(y, bottom - blockHeight));
				for (int k = 0; k < lines.length; k++) {
					float w = paint.measureText(lines[k]);
					canvas.drawText(lines[k], Math.max(left, right - w), y - fm.ascent + k * lineHeight, paint);
				}
			}
		}
	}
}
