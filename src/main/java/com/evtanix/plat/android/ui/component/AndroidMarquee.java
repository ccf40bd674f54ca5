/*
 * A ViewFlipper that renders a ParamsModel's word rows as one line of colored HTML in a centered
 * TextView. setEqModel rebuilds the text each time a ParamsModel arrives, and updateModel passes
 * on only changed models. setMoveType and setMoveInterval set the flip animations and timing. Text
 * size comes from the styled attributes, so the one-argument constructor leaves it at 0.
 */
package com.evtanix.plat.android.ui.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.List;

import unnamed.ComponentModel;
import unnamed.ComponentStyles;
import unnamed.EqModelAccessG;
import unnamed.ParamsModel;

public class AndroidMarquee extends ViewFlipper implements EqModelAccessG {
	protected String description;
	private ParamsModel eqModel;
	/**
	 * TextViews added to the flipper; buildText only ever adds one.
	 */
	private List views;
	/**
	 * Reused between builds and cleared at the start of each one.
	 */
	private StringBuffer textBuffer;
	private int textSize;

	public AndroidMarquee(Context context) {
		super(context);
		textSize = 0;
		init(context);
	}

	public AndroidMarquee(Context context, AttributeSet attributeset) {
		super(context, attributeset);
		textSize = 0;
		init(context);
		readAttributes(context.obtainStyledAttributes(attributeset, ComponentStyles.marquee));
	}

	private void buildText() {
		// Only the first two rows are rendered. Each word becomes a colored font tag, words are
		// joined by one &nbsp; and each row ends with four. For example, ["A","B"] becomes <font
		// color="c1">A</font>&nbsp;<font color="c2">B</font>&nbsp;&nbsp;&nbsp;&nbsp;.
		String as[][] = eqModel.getValues();
		int ai[][] = eqModel.getInts();
		// 获取"text"属性的数量
		int count = Math.min(as != null ? as.length : 0, ai == null ? 0 : ai.length);
		// 判空
		if (count == 0) {
			// With no rows, the existing text is left as it is.
			return;
		}
		boolean needCreateNewTv;
		TextView textview;
		if (views == null) {
			// 创建view列表，设置个数
			views = new ArrayList(count);
			needCreateNewTv = true;
		} else if (views.size() == count) {

			needCreateNewTv = false;
		} else {
			views.clear();
			removeAllViews();
			needCreateNewTv = true;
		}
		// 设置"text"的内容，格式
		textBuffer.setLength(0);
		for (int i = 0; i < Math.min(count, 2); i++) {

			// "text"每一列内容
			String subText[] = as[i];
			// "text"每一列内容每个单词的颜色
			int subColor[] = ai[i];
			// 每一列有效数量
			int len = Math.min(subText.length, subColor.length);
			// 如果无效，则检查下一个
			if (len == 0) {
				continue;
			}
			int endValue = len - 1;
			int j = 0;
			for (j = 0; j < len; j++) {
				textBuffer.append("<font color=\"");
				// The color is written into the tag as a decimal int.
				textBuffer.append(subColor[j]);
				textBuffer.append("\">");
				textBuffer.append(subText[j]);
				textBuffer.append("</font>");
				if (j != endValue) {
					textBuffer.append("&nbsp;");
				}
			}

			textBuffer.append("&nbsp;");
			textBuffer.append("&nbsp;");
			textBuffer.append("&nbsp;");
			textBuffer.append("&nbsp;");

			if (i == 1) {
				break;
			}
		}

		String s = textBuffer.toString();
		if (needCreateNewTv) {
			textview = new TextView(getContext());
			textview.setGravity(Gravity.CENTER);
			textview.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			// -1 is MATCH_PARENT, so the TextView fills the flipper.
			android.widget.FrameLayout.LayoutParams layoutparams = new android.widget.FrameLayout.LayoutParams(
					-1, -1);
			addView(textview, layoutparams);
			views.add(textview);
		} else {
			textview = (TextView) views.get(0);
		}
		textview.setText(Html.fromHtml(s));
	}

	private final void init(Context context) {
		description = "AndroidMarquee";
		textBuffer = new StringBuffer();
	}

	private void readAttributes(TypedArray typedarray) {
		// Index 0 of ComponentStyles.marquee, in pixels, with 18 when it is missing.
		textSize = typedarray.getDimensionPixelSize(0, 18);
		typedarray.recycle();
	}

	public int getClassType() {
		return 22;
	}

	public String getDescription() {
		return description;
	}

	public ParamsModel getEqModel() {
		return eqModel;
	}

	public String getReqStr() {
		return "";
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setEqModel(ComponentModel componentmodel) {
		if (componentmodel instanceof ParamsModel) {
			eqModel = (ParamsModel) componentmodel;
			buildText();
		}
	}

	public void setMoveInterval(int interval) {
		setFlipInterval(interval);
	}

	public void setMoveType(int movetype) {
		int inId;
		int outId;
		// 0 pushes left, 2 pushes up, and any other value, including 1, fades.
		switch (movetype) {
		case 0: // '\0'
			inId = com.evtanix.plat.android.gpad.sywg.R.anim.push_left_in;
			outId = com.evtanix.plat.android.gpad.sywg.R.anim.push_left_out;
			break;

		case 2: // '\002'
			inId = com.evtanix.plat.android.gpad.sywg.R.anim.push_up_in;
			outId = com.evtanix.plat.android.gpad.sywg.R.anim.push_up_out;
			break;

		default:
			inId = android.R.anim.fade_in;
			outId = android.R.anim.fade_out;
			break;
		}
		setInAnimation(AnimationUtils.loadAnimation(getContext(), inId));
		setOutAnimation(AnimationUtils.loadAnimation(getContext(), outId));
	}

	public void updateModel(ComponentModel componentModel) {
		if (componentModel.isChanged()) {
			setEqModel(componentModel);
		}
	}
}
