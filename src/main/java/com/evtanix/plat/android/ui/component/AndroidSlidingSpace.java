package com.evtanix.plat.android.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 抽屉旁的占位容器：抽屉打开时(模式2)保留布局中给出的左边距，关闭时(模式1)去掉左边距
 */
public class AndroidSlidingSpace extends FrameLayout {

	private int openPadding;
	private int paddingMode = 2;

	public AndroidSlidingSpace(Context context) {
		super(context);
		openPadding = getPaddingLeft();
	}

	public AndroidSlidingSpace(Context context, AttributeSet attrs) {
		super(context, attrs);
		openPadding = getPaddingLeft();
	}

	public AndroidSlidingSpace(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		openPadding = getPaddingLeft();
	}

	public void setPaddingMode(int mode) {
		if (paddingMode == mode) {
			return;
		}
		paddingMode = mode;
		setPadding(mode == 2 ? openPadding : 0, getPaddingTop(), getPaddingRight(), getPaddingBottom());
	}
}
