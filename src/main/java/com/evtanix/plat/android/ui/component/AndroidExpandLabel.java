/*
 * Text label that can draw a one-pixel rectangle border in a chosen color, with each edge moved by
 * its own ascent value. initAttributes builds the stroke paint and, when attributes are given,
 * reads the border flag, color, marquee flag and ascent values from EXPAND_LABEL_ATTRS. setEqModel
 * shows the model's title through setEqText. onDraw paints the text first and the border over it.
 */
package com.evtanix.plat.android.ui.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

import unnamed.BaseState;
import unnamed.ComponentModel;
import unnamed.ComponentStyles;
import unnamed.EqEditModel;
import unnamed.EqView;
import unnamed.TextState;

/**
 * 扩展标签
 */
public class AndroidExpandLabel extends TextView implements EqView {
	/**
	 * 标签的model信息
	 */
	private EqEditModel eqModel;

	/**
	 * 样式
	 */
	private BaseState eqStyle;

	/**
	 * 描述信息
	 */
	protected String description = "AndroidLabel";
	
	/**
	 * The border is drawn only while this flag is true; it is false unless the attributes or
	 * setEqBorder turn it on.
	 */
	private boolean border;
	
	private boolean marquee;

	private int borderColor;

	/**
	 * Each ascent is added to one edge of the measured rectangle: positive left and top move those
	 * edges inward, positive right and bottom move those edges outward.
	 */
	private int ascentTop;
	
	private int ascentLeft;
	
	private int ascentRight;
	
	private int ascentBottom;
	
	/**
	 * Created in initAttributes and reused on every draw; only its color changes in onDraw.
	 */
	protected Paint paint;

	/**
	 * 构造函数
	 * @param context 上下文
	 */
	public AndroidExpandLabel(Context context) {
		// With null attributes initAttributes reads nothing, so the border is off, its color is 0
		// and every ascent is 0.
		this(context, null);
	}

	/**
	 * 构造函数
	 * @param context 上下文
	 * @param attrs 属性集
	 */
	public AndroidExpandLabel(Context context, AttributeSet attrs) {
		super(context, attrs);

		initAttributes(context, attrs);
	}

	/**
	 * 构造函数
	 * @param context 上下文
	 * @param attrs 属性集
	 * @param defStyle 样式
	 */
	public AndroidExpandLabel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initAttributes(context, attrs);
	}
	
	private final void initAttributes(Context context, AttributeSet attrs) {
		// The paint is created even without attributes, so onDraw has a paint whichever
		// constructor ran.
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1.0f);
		if (context != null && attrs != null) {
			TypedArray typeArray = context.obtainStyledAttributes(attrs,
					ComponentStyles.EXPAND_LABEL_ATTRS);
			setEqBorder(typeArray.getBoolean(0, false));
			// Red is used when no border color is given.
			setBorderColor(typeArray.getColor(1, Color.RED));
			setEqMarquee(typeArray.getBoolean(2, false));
			int ascent = typeArray.getDimensionPixelOffset(3, 0);
			// Index 3 sets all four edges, then indexes 4 to 7 override single edges, each falling
			// back to the value just set: an ascent of 4 with only right given as 0 leaves left,
			// top and bottom at 4 and right at 0.
			setEqAscent(ascent, ascent, ascent, ascent);
			setEqAscentLeft(typeArray.getDimensionPixelOffset(4, ascentLeft));
			setEqAscentTop(typeArray.getDimensionPixelOffset(5, ascentTop));
			setEqAscentRight(typeArray.getDimensionPixelOffset(6, ascentRight));
			setEqAscentBottom(typeArray.getDimensionPixelOffset(7, ascentBottom));
			// The TypedArray is recycled once all eight values are read.
			typeArray.recycle();
		}
	}


	public int getClassType() {
		return 1;
	}


	public String getDescription() {
		return description;
	}


	public void setDescription(String description) {
		this.description = description;
	}


	public String getReqStr() {
		return "";
	}

	/**
	 * 设置显示的值
	 * @param text 显示的值
	 */
	public void setEqText(String text) {
		setText(text);
	}


	public void updateModel(ComponentModel m) {
		if (m.isChanged()) {
			setEqModel(m);
		}
	}


	public void setEqModel(ComponentModel m) {
		if (m instanceof EqEditModel) {
			eqModel = (EqEditModel) m;
			String title = eqModel.getTitle();
			if (title != null) {
				// A null title leaves the current text shown.
				setEqText(title);
			}
		}
	}


	public ComponentModel getEqModel() {
		return eqModel;
	}


	public BaseState getEqStyle() {
		return eqStyle;
	}


	public void setEqStyle(BaseState state) {
		// Styles that are not TextState are ignored and the previous style stays.
		if (state instanceof TextState) {
			this.eqStyle = (TextState) state;
		}
	}
	
	public String getEqText() {
		CharSequence text = getText();
		return text != null ? text.toString(): null;
	}

	public boolean hasEqBorder() {
		return border;
	}
	
	public void setEqBorder(boolean border) {
		this.border = border;
	}
	
	public int getBorderColor() {
		return borderColor;
	}

	public void setBorderColor(int borderColor) {
		this.borderColor = borderColor;
	}
	
	/**
	 * 绘制
	 * @param canvas
	 */
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Drawn after super.onDraw so the border lies over the text and background.
		if (hasEqBorder()) {
			paint.setColor(borderColor);
			// Uses the measured size: for 100 by 40 and all ascents 2 the rectangle is (2, 2, 102,
			// 42), so the right and bottom edges land beyond the view.
			Rect r = new Rect(0, 0, getMeasuredWidth(), getMeasuredHeight());
			r.left += ascentLeft;
			r.top += ascentTop;
			r.right += ascentRight;
			r.bottom += ascentBottom;
			canvas.drawRect(r, paint);
		}
	}

	public void setEqAscent(int ascentLeft, int ascentTop, int ascentRight,
			int ascentBottom) {
		this.ascentLeft = ascentLeft;
		this.ascentTop = ascentTop;
		this.ascentRight = ascentRight;
		this.ascentBottom = ascentBottom;
	}

	public int getEqAscentLeft() {
		return ascentLeft;
	}

	public void setEqAscentLeft(int ascentLeft) {
		this.ascentLeft = ascentLeft;
	}

	public int getEqAscentTop() {
		return ascentTop;
	}

	public void setEqAscentTop(int ascentTop) {
		this.ascentTop = ascentTop;
	}

	public int getEqAscentRight() {
		return ascentRight;
	}

	public void setEqAscentRight(int ascentRight) {
		this.ascentRight = ascentRight;
	}

	public int getEqAscentBottom() {
		return ascentBottom;
	}

	public void setEqAscentBottom(int ascentBottom) {
		this.ascentBottom = ascentBottom;
	}
	
	public boolean isEqMarquee() {
		return marquee;
	}
	
	public void setEqMarquee(boolean marquee) {
		this.marquee = marquee;
	}
}
