package com.evtanix.plat.android.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 光标处数值的浮动框，跟随光标移动，放不下时移到光标左侧
 */
public class AndroidCurveFloater extends AndroidColorText {

	private static final int GAP = 6;

	public AndroidCurveFloater(Context context) {
		super(context);
		description = "AndroidCurveFloater";
	}

	public AndroidCurveFloater(Context context, AttributeSet attrs) {
		super(context, attrs);
		description = "AndroidCurveFloater";
	}

	public AndroidCurveFloater(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		description = "AndroidCurveFloater";
	}

	public int getClassType() {
		return 37;
	}

	/**
	 * 把浮动框移到光标(x, y)旁边
	 */
	public void startScroll(int x, int y) {
		View parent = (View) getParent();
		if (parent == null) {
			return;
		}
		int w = getWidth();
		int h = getHeight();
		// x counts from the box's own place, the graph's left edge as the cursor's
		int left = x + GAP;
		if (getLeft() + left + w > parent.getWidth()) {
			left = x - GAP - w;
		}
		left = Math.max(0, left);
		// below the unit's title line (name, period, legend), a text line as high as the box
		int top = Math.max(h, Math.min(y - h / 2, parent.getHeight() - h));
		setTranslationX(left);
		setY(top);
	}
}
