/*
 * Renders the entries of a ColorTextModel as coloured HTML in a TextView. Each entry's text and
 * label are wrapped in font tags carrying their colour values. Entries are joined by line breaks
 * in multiline mode (2) or by non-breaking spaces in single-line mode (1). setEqModel builds the
 * markup through buildHtml, reusing one StringBuffer, and parses it with Html.fromHtml. Line
 * spacing from attributes or setCellSpacing is applied to the TextView only in multiline mode, and
 * onMeasure trims the measured height by the same spacing. Every touch event is consumed.
 */
package com.evtanix.plat.android.ui.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Html;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import unnamed.ColorTextModel;
import unnamed.ColorTextView;
import unnamed.ComponentModel;
import unnamed.ComponentStyles;
import unnamed.TextEntry;

public class AndroidColorText extends TextView implements ColorTextView {

	protected ColorTextModel eqModel;
	protected int layoutMode; // 文本显示方式， 1-singleline, 2-multiline
	protected int cellSpacing; // cellSpacing, 只对多行文本有效
	protected float lineSpacingMultiplier; // 多行时为行距倍数, 单行时为各项之间的空格数
	protected String description;

	protected StringBuffer textBuffer;

	public AndroidColorText(Context context) {
		this(context, null); // call AndroidColorText(Context, AttributeSet)
	}

	public AndroidColorText(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);
	}

	public AndroidColorText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(context, attrs);
	}

	private String buildHtml() {
		// getValueTable gives the number of entries. Zero or less returns null, and setEqModel
		// then keeps the previous text.
		int count = eqModel.getValueTable();
		if (count <= 0) {
			return null;
		}
		textBuffer.setLength(0);
		int lastIndex = count - 1;
		for (int i = 0; i < count; ++i) {
			TextEntry entry = eqModel.getTextEntry(i);
			if (entry == null) {
				continue;
			}
			String text = entry.getText();
			String label = entry.getLabel();
			int color = entry.getValue();
			int labelColor = entry.getExtra();
			// A text and label with the same colour share one font tag; e.g. text "A" and label
			// "B" both coloured 5 give <font color="5">AB</font>. Different colours give one tag
			// each, and a null part gets no tag.
			if (color == labelColor && (text != null || label != null)) {
				textBuffer.append("<font color=\"").append(color)
						.append("\">");
				if (text != null) {
					textBuffer.append(text);
				}
				if (label != null) {
					textBuffer.append(label);
				}
				textBuffer.append("</font>");
			} else {
				if (text != null) {
					textBuffer.append("<font color=\"").append(color)
							.append("\">");
					textBuffer.append(text);
					textBuffer.append("</font>");
				}
				if (label != null) {
					textBuffer.append("<font color=\"").append(
							labelColor).append("\">");
					textBuffer.append(label);
					textBuffer.append("</font>");
				}
			}
			// No separator follows the last entry, and none is added while the buffer is still
			// empty.
			if (i != lastIndex && textBuffer.length() > 0) {
				// 不是最后一项,添加空格或换行符
				switch (layoutMode) {
				case 2: // "multiline"
					textBuffer.append("<br>");
					break;
				case 1: // "singleline"
					if (lineSpacingMultiplier > 0) {
						// The fraction is dropped. A multiplier of 2.7 inserts 2 "&nbsp;" inside
						// the previous entry's closing tag, so the spaces take that entry's
						// colour.
						int lineSpace = (int) lineSpacingMultiplier;
						for (int c = 0; c < lineSpace; ++c) {
							textBuffer.insert(textBuffer.length()
									- "</font>".length(),
									"&nbsp;");
						}
					}
					break;
				default:
					break;
				}
			}
		}
		return textBuffer.toString();
	}

	private final void readAttributes(Context context, AttributeSet attrs) {
		// Defaults are set before the attribute check so the one-argument constructor, which
		// passes null attributes, still gets single-line mode and a buffer for buildHtml.
		description = "AndroidColorText";
		layoutMode = 1;
		textBuffer = new StringBuffer();
		if (context != null && attrs != null) {
			TypedArray array = context.obtainStyledAttributes(attrs,
					ComponentStyles.COLOR_TEXT);
			layoutMode = array.getInt(0, 1); // layoutMode, 1=singleline,
			// 2=multiline
			cellSpacing = array.getDimensionPixelSize(1, 0); // cellSpacing 垂直间距
			lineSpacingMultiplier = array.getFloat(2, 0); // spacing 间距
			if (layoutMode == 2) {
				// Spacing is handed to the TextView only in multiline mode. In single-line mode
				// the multiplier is used only as the space count in buildHtml.
				setLineSpacing(cellSpacing, lineSpacingMultiplier);
			}
			array.recycle();
		}
	}

	public int getClassType() {
		return 29;
	}

	public String getDescription() {
		return description;
	}

	public ColorTextModel getEqModel() {
		return eqModel;
	}

	public String getReqStr() {
		return "";
	}

	/**
	 * 测量组件尺寸。 如果组件设置了布局属性，该方法会被自动调用; 可调用View.requestLayout()方法主动触发。
	 */
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		// Only a height not fixed by the parent is trimmed, and only in multiline mode with a
		// positive multiplier; e.g. cellSpacing 10 and multiplier 1.5 remove 15 pixels from the
		// measured height.
		if (heightMode != MeasureSpec.EXACTLY && layoutMode == 2
				&& lineSpacingMultiplier > 0) {
			int oldHeight = getMeasuredHeight();
			int extraHeight = (int) (cellSpacing * lineSpacingMultiplier);
			int newHeight = oldHeight - extraHeight;
			setMeasuredDimension(getMeasuredWidth(), newHeight);
		}
	}

	/* 消费所有触摸事件 */
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}

	public void setCellSpacing(int spacing, float spacingMultiplier) {
		cellSpacing = spacing;
		lineSpacingMultiplier = spacingMultiplier;
		// Line spacing is applied at once in multiline mode. In single-line mode the new
		// multiplier reaches the text only on the next setEqModel.
		if (layoutMode == 2) {
			setLineSpacing(cellSpacing, lineSpacingMultiplier);
		}
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setEqModel(ComponentModel eqModel) {
		if (eqModel instanceof ColorTextModel) {
			this.eqModel = (ColorTextModel) eqModel;
			String text = buildHtml();
			// An empty result leaves the current text unchanged.
			if (text != null && text.length() > 0) {
				setText(Html.fromHtml(text));
				postInvalidate(); // 更新数据后重绘
			}
		}
	}

	public void setOrientation(int mode) {
		// Only stores the mode. Line spacing is not reapplied and the text is not rebuilt until
		// the next setEqModel.
		this.layoutMode = mode;
	}

	public void updateModel(ComponentModel eqModel) {
		if (eqModel.isChanged()) {
			setEqModel(eqModel); // update component model
		}
	}

}
