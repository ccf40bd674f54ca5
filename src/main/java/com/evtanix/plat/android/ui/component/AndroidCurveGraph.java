package com.evtanix.plat.android.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import unnamed.ComponentModel;
import unnamed.CurveGraphHandler;
import unnamed.CurveGraphModel;
import unnamed.DataSeries;
import unnamed.EQCellStyle;
import unnamed.EquityCurveCalculator;
import unnamed.PositionListener;
import unnamed.Range;
import unnamed.RecalAxisFinishListener;
import unnamed.WidthChangeListener;

/**
 * 曲线绘制组件：按CurveGraphModel的各个单元(EQCellStyle)绘制分时线、K线、成交量柱和指标线，
 * 并维护可见窗口(firstIndex, secondIndex)。放在AndroidHorizontalScrollView内时K线可横向滚动。
 */
public class AndroidCurveGraph extends AndroidComponent {

	private CurveGraphModel graphModel;
	private CurveGraphHandler handler;
	private WidthChangeListener widthChangeListener;
	private RecalAxisFinishListener recalAxisListener;
	private PositionListener positionListener;
	private boolean forQueue;
	private boolean cq;
	private int klineStart;

	private float downX;
	private float downY;
	private boolean pressed;
	private boolean moved;
	private int touchSlop;
	private final Runnable longPress = new Runnable() {
		public void run() {
			pressed = true;
			notifyPosition(downX, downY, 2);
		}
	};

	public AndroidCurveGraph(Context context) {
		super(context);
		init(context);
	}

	public AndroidCurveGraph(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public AndroidCurveGraph(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		description = "AndroidCurveGraph";
		handler = new CurveGraphHandler(this);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public int getClassType() {
		return 35;
	}

	public String getReqStr() {
		return "";
	}

	public CurveGraphModel getEqModel() {
		return graphModel;
	}

	public void setEqModel(ComponentModel model) {
		if (model instanceof CurveGraphModel) {
			graphModel = (CurveGraphModel) model;
			eqModel = model;
		} else if (model == null) {
			graphModel = null;
			eqModel = null;
		}
	}

	public void updateModel(ComponentModel model) {
		if (model == null || !model.isChanged()) {
			return;
		}
		setEqModel(model);
		if (graphModel != null && graphModel.getSelection() != null) {
			if (isScrollable() && getWidth() != getContentWidth()) {
				handler.sendEmptyMessage(1);
			}
			recalAxis();
		}
		invalidate();
	}

	/**
	 * 换了新的计算对象时清除窗口
	 */
	public void reset() {
		klineStart = 0;
		if (graphModel != null) {
			graphModel.setFirstIndex(-1);
			graphModel.setSecondIndex(-1);
		}
	}

	public void setCQ(boolean cq) {
		this.cq = cq;
	}

	/**
	 * 放在AndroidHorizontalScrollView中时，全部数据画在加宽的画布上由滚动视图滚动
	 */
	public boolean isScrollable() {
		return getParent() instanceof AndroidHorizontalScrollView;
	}

	public int getKlineStart() {
		return klineStart;
	}

	public void setKlineStart(int start) {
		klineStart = start;
		invalidate();
	}

	public void setOnWidthChangeListener(WidthChangeListener listener) {
		widthChangeListener = listener;
	}

	public void setOnRecalAxisPosListener(RecalAxisFinishListener listener) {
		recalAxisListener = listener;
	}

	public void setOnPositionListener(PositionListener listener) {
		positionListener = listener;
	}

	public PositionListener getOnPositionListener() {
		return positionListener;
	}

	public void setForQueue(boolean forQueue) {
		this.forQueue = forQueue;
	}

	public boolean isForQueue() {
		return forQueue;
	}

	/**
	 * 外层滚动视图尺寸改变后重新测量
	 */
	public void onGraphSizeChanage(int xNew, int yNew, int xOld, int yOld) {
		handler.sendEmptyMessage(1);
	}

	/** The model's zoom level: an index into the period arrays, 0 where it names none of them. */
	private int getZoomIndex() {
		int zoom = graphModel == null ? 0 : graphModel.getOffset();
		return zoom >= 0 && zoom < EquityCurveCalculator.evenPeriods.length ? zoom : 0;
	}

	int getContentWidth() {
		View parent = (View) getParent();
		int viewport = parent == null ? getWidth() : parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
		if (graphModel == null || graphModel.getSelection() == null) {
			return viewport;
		}
		int dataWidth = graphModel.getSelection().getDataLength() * EquityCurveCalculator.evenPeriods[getZoomIndex()];
		return Math.max(viewport, dataWidth);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (isScrollable()) {
			setMeasuredDimension(getContentWidth(), getMeasuredHeight());
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		recalAxis();
		if (widthChangeListener != null && w != oldw) {
			widthChangeListener.onWidthChange(oldw, w);
		}
	}

	private int[] getPositions(EquityCurveCalculator vo) {
		int[] positions = vo.getColors(getZoomIndex());
		if (positions == null) {
			positions = vo.getColors(0);
		}
		return positions;
	}

	/**
	 * 计算坐标轴位置和可见窗口，然后通知单元刷新刻度和文字
	 */
	private void recalAxis() {
		if (graphModel == null || graphModel.getSelection() == null) {
			return;
		}
		int w = getWidth() - getPaddingLeft() - getPaddingRight();
		int h = getHeight() - getPaddingTop() - getPaddingBottom();
		if (w <= 0 || h <= 0) {
			return;
		}
		EquityCurveCalculator vo = graphModel.getSelection();
		boolean scrollable = isScrollable();
		vo.setSize(w, h, scrollable, true);
		int dataLength = vo.getDataLength();
		if (graphModel.getFirstIndex() == -1 || graphModel.getSecondIndex() == -1
				|| graphModel.getSecondIndex() > dataLength) {
			int[] positions = getPositions(vo);
			int first = 0;
			if (!scrollable && positions != null && positions.length < dataLength && isKline(vo)) {
				first = dataLength - positions.length;
			}
			int second = dataLength;
			int count = graphModel.getPointCount();
			for (int i = 0; i < count; i++) {
				EQCellStyle cell = graphModel.getPoint(i);
				if (cell != null) {
					vo.calculateMaxMinValues(first, second, cell, true);
				}
			}
			graphModel.setFirstIndex(first);
			graphModel.setSecondIndex(second);
		}
		if (recalAxisListener != null) {
			recalAxisListener.onFinishRecalAxisPos();
		}
	}

	private boolean isKline(EquityCurveCalculator vo) {
		return vo.getColors(1) != null;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (graphModel == null || graphModel.getSelection() == null) {
			return;
		}
		EquityCurveCalculator vo = graphModel.getSelection();
		int first = graphModel.getFirstIndex();
		int second = graphModel.getSecondIndex();
		int[] positions = getPositions(vo);
		if (first < 0 || second <= first || positions == null) {
			return;
		}
		int barWidth = isKline(vo) ? EquityCurveCalculator.oddPeriods[getZoomIndex()] : 1;
		int count = graphModel.getPointCount();
		for (int i = 0; i < count; i++) {
			EQCellStyle cell = graphModel.getPoint(i);
			if (cell != null) {
				drawCell(canvas, vo, cell, first, second, positions, barWidth);
			}
		}
	}

	private float getY(double value, double top, double bottom, int h) {
		if (top == bottom) {
			return getPaddingTop() + h / 2f;
		}
		return (float) (getPaddingTop() + (top - value) * h / (top - bottom));
	}

	private void drawCell(Canvas canvas, EquityCurveCalculator vo, EQCellStyle cell, int first, int second, int[] positions, int barWidth) {
		Range range = vo.getRange(cell.getHeight());
		int[] ids = cell.getIcons();
		if (range == null || ids == null || ids.length == 0) {
			return;
		}
		double top = Math.max(range.getMin(), range.getMax());
		double bottom = Math.min(range.getMin(), range.getMax());
		int h = getHeight() - getPaddingTop() - getPaddingBottom();
		int left = getPaddingLeft();
		int color = cell.getColor(0) == Integer.MIN_VALUE ? 0xffffffff : cell.getColor(0);
		switch (cell.getCountValue()) {
		case 8200:
			drawCandles(canvas, vo, cell, first, second, positions, barWidth, top, bottom, h, left);
			return;
		case 8007:
		case 8203:
			drawBars(canvas, vo.getTechData(ids[0]), color, first, second, positions, barWidth, top, bottom, h, left, bottom);
			return;
		default:
			// lines, but 8204 draws its last series as bars from 0
			for (int k = 0; k < ids.length; k++) {
				int c = cell.getColor(k) == Integer.MIN_VALUE ? color : cell.getColor(k);
				if (cell.getCountValue() == 8204 && k == ids.length - 1) {
					drawBars(canvas, vo.getTechData(ids[k]), c, first, second, positions, 1, top, bottom, h, left, 0);
				} else {
					drawLine(canvas, vo.getTechData(ids[k]), c, first, second, positions, barWidth, top, bottom, h, left);
				}
			}
		}
	}

	private int getX(int index, int first, int[] positions) {
		int column = isScrollable() ? index : index - first;
		return column >= 0 && column < positions.length ? positions[column] : -1;
	}

	private void drawLine(Canvas canvas, DataSeries series, int color, int first, int second, int[] positions, int barWidth, double top, double bottom, int h, int left) {
		if (series == null || series.getValues() == null) {
			return;
		}
		double[] values = series.getValues();
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1);
		paint.setColor(color);
		float lastX = 0, lastY = 0;
		boolean hasLast = false;
		int end = Math.min(second, values.length);
		for (int i = first; i < end; i++) {
			int x = getX(i, first, positions);
			if (x < 0 || EquityCurveCalculator.isInvalidValue(values[i])) {
				hasLast = false;
				continue;
			}
			float px = left + x + barWidth / 2f;
			float py = getY(values[i], top, bottom, h);
			if (hasLast) {
				canvas.drawLine(lastX, lastY, px, py, paint);
			}
			lastX = px;
			lastY = py;
			hasLast = true;
		}
	}

	private void drawBars(Canvas canvas, DataSeries series, int color, int first, int second, int[] positions, int barWidth, double top, double bottom, int h, int left, double base) {
		if (series == null || series.getValues() == null) {
			return;
		}
		double[] values = series.getValues();
		int[] colors = series.getIndices();
		float baseY = getY(Math.max(bottom, Math.min(top, base)), top, bottom, h);
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(1);
		int end = Math.min(second, values.length);
		for (int i = first; i < end; i++) {
			int x = getX(i, first, positions);
			if (x < 0 || EquityCurveCalculator.isInvalidValue(values[i])) {
				continue;
			}
			paint.setColor(colors != null && i < colors.length && colors[i] != 0 ? colors[i] : color);
			float py = getY(values[i], top, bottom, h);
			if (barWidth <= 1) {
				canvas.drawLine(left + x, baseY, left + x, py, paint);
			} else {
				canvas.drawRect(left + x, Math.min(py, baseY), left + x + barWidth, Math.max(py, baseY), paint);
			}
		}
	}

	private void drawCandles(Canvas canvas, EquityCurveCalculator vo, EQCellStyle cell, int first, int second, int[] positions, int barWidth, double top, double bottom, int h, int left) {
		int[] ids = cell.getAltIcons();
		if (ids == null || ids.length < 4) {
			return;
		}
		DataSeries open = vo.getTechData(ids[0]);
		DataSeries high = vo.getTechData(ids[1]);
		DataSeries low = vo.getTechData(ids[2]);
		DataSeries close = vo.getTechData(ids[3]);
		if (open == null || high == null || low == null || close == null || close.getValues() == null) {
			return;
		}
		int[] colors = close.getIndices();
		paint.setStrokeWidth(1);
		int end = Math.min(second, close.getValues().length);
		for (int i = first; i < end; i++) {
			int x = getX(i, first, positions);
			double o = open.getValues()[i], hi = high.getValues()[i], lo = low.getValues()[i], c = close.getValues()[i];
			if (x < 0 || EquityCurveCalculator.isInvalidValue(c) || EquityCurveCalculator.isInvalidValue(o)) {
				continue;
			}
			paint.setColor(colors != null && i < colors.length && colors[i] != 0 ? colors[i] : (cell.getColor(0) == Integer.MIN_VALUE ? 0xffffffff : cell.getColor(0)));
			float mid = left + x + barWidth / 2f;
			canvas.drawLine(mid, getY(hi, top, bottom, h), mid, getY(lo, top, bottom, h), paint);
			float yo = getY(o, top, bottom, h);
			float yc = getY(c, top, bottom, h);
			// 阳线空心，阴线和平盘实心
			paint.setStyle(c > o ? Paint.Style.STROKE : Paint.Style.FILL);
			canvas.drawRect(left + x, Math.min(yo, yc), left + x + barWidth - 1, Math.max(Math.max(yo, yc), Math.min(yo, yc) + 1), paint);
		}
		paint.setStyle(Paint.Style.STROKE);
	}

	private void notifyPosition(float x, float y, int mode) {
		if (positionListener != null) {
			positionListener.onPosition((int) x, (int) y, mode, (int) x + getLeft(), (int) y + getTop());
		}
	}

	/**
	 * 单击：有定位监听时显示或隐藏光标(1)，队列图或无定位监听时触发点击；长按后拖动：移动光标(2)；
	 * 未长按的拖动只移动已有的光标(3)。
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			pressed = false;
			moved = false;
			postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!moved && Math.abs(event.getX() - downX) <= touchSlop && Math.abs(event.getY() - downY) <= touchSlop) {
				return true;
			}
			moved = true;
			removeCallbacks(longPress);
			notifyPosition(event.getX(), event.getY(), pressed ? 2 : 3);
			return true;
		case MotionEvent.ACTION_UP:
			removeCallbacks(longPress);
			if (!pressed && !moved) {
				if (positionListener != null && !forQueue) {
					notifyPosition(event.getX(), event.getY(), 1);
				} else {
					performClick();
				}
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			removeCallbacks(longPress);
			return true;
		}
		return super.onTouchEvent(event);
	}
}
