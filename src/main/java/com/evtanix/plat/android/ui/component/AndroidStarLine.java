/*
 * Shows a row of five star characters as a TextView, drawn grey once the view is inflated.
 * setStarCount highlights the first count stars in yellow through a foreground color span. The
 * model methods are empty or return fixed values, so the stars change only through setStarCount.
 */
package com.evtanix.plat.android.ui.component;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import unnamed.EqModelAccessK;
import unnamed.ComponentModel;

/**
 * 星星显示组件
 */
public class AndroidStarLine extends TextView implements EqModelAccessK {

    protected String description = "AndroidStarLine"; //$NON-NLS-1$

    /**
     * Last count passed to setStarCount; starts at 1.
     */
    private int starCount = 1;

    public AndroidStarLine(Context context) {
        super(context);
    }

    public AndroidStarLine(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AndroidStarLine(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Returns the text unchanged when the range is invalid: null text, a negative start, an end
     * not after the start, or an end past the text length. Example: end 3 on the five-star string
     * colors indices 0 to 2, while 0 or 6 returns the plain string.
     */
    private CharSequence highlightRange(String text, int s_index, int e_index) {
        if ((text == null) || (s_index < 0) || (e_index <= s_index) ||
                (text.length() < e_index)) {
            return text;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        builder.setSpan(new ForegroundColorSpan(Color.YELLOW), s_index, e_index,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * 初始化星星显示
     */
    private void initStars(Context context) {
        // Grey is the base color for the stars outside the yellow span.
        setTextColor(0xFF808080); // 默认灰色
        setText("★★★★★");
    }

    @Override
    public int getClassType() {
        return 0;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public ComponentModel getEqModel() {
        return null;

    }

    @Override
    public String getReqStr() {
        return "";
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only views inflated from a layout get their stars here; none of the constructors call
        // initStars.
        initStars(getContext());
    }

    @Override
    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public void setEqModel(ComponentModel model) {
    }

    /**
     * 显示 指定数量星星
     * @param count 星星个数
     */
    public void setStarCount(int count) {
        this.starCount = count; // 保存当前显示的数目
        setText(highlightRange("★★★★★", 0, count));
    }

    /**
     * 显示 指定数量星星
     * @param count 星星个数 
     */
    public void setStarCount(String count) {
        // Text that fails to parse, including null, counts as 0, which shows all five stars
        // without highlight.
        int icount = 0;
        try {
            icount = Integer.parseInt(count);
        } catch (Exception e) {
        }
        setStarCount(icount);
    }

    @Override
    public void updateModel(ComponentModel equity) {
        // setEqModel is empty, so a changed model has no visible effect.
        if (equity.isChanged()) {
            this.setEqModel(equity);
        }
    }
}
