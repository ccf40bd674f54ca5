package com.evtanix.plat.android.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 抽屉旁的占位容器：抽屉打开时(模式2)保留布局中给出的左右边距，关闭时(模式1)去掉它们；
 * 左右两个抽屉各连一个容器(布局里外两层)
 */
public class AndroidSlidingSpace extends FrameLayout {

	private int openPadding;
	private int openPaddingRight;
	private int paddingMode = 2;

	public AndroidSlidingSpace(Context context) {
		super(context);
		openPadding = getPaddingLeft();
		openPaddingRight = getPaddingRight();
	}

	public AndroidSlidingSpace(Context context, AttributeSet attrs) {
		super(context, attrs);
		openPadding = getPaddingLeft();
		openPaddingRight = getPaddingRight();
	}

	public AndroidSlidingSpace(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		openPadding = getPaddingLeft();
		openPaddingRight = getPaddingRight();
	}

	public void setPaddingMode(int mode) {
		if (paddingMode == mode) {
			return;
		}
		paddingMode = mode;
		setPadding(mode == 2 ? openPadding : 0, getPaddingTop(), mode == 2 ? openPaddingRight : 0, getPaddingBottom());
	}
}
