/*
 * Wraps a radio button, a title, an optional extension line, a notice text and a progress bar in
 * one RelativeLayout that implements CheckableEqModel. The checked state is delegated to the inner
 * radio button. A TwoLineEditModel passed to setEqModel or updateModel fills the texts and the
 * notice mode through bindModel. updateNotice then shows either the notice text or the progress
 * bar. The layout must be inflated before anything touches the children, which is why the
 * constructor calls inflateView first.
 */
package com.evtanix.plat.android.ui.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.plat.android.gpad.sywg.R;

import unnamed.CheckableEqModel;
import unnamed.ComponentModel;
import unnamed.ComponentStyles;
import unnamed.PageLayoutInflater;
import unnamed.ServiceLocator;
import unnamed.TwoLineEditModel;

public class AndroidExpandRadio extends RelativeLayout implements
        CheckableEqModel {

    protected String description = "AndroidExpandRadio";
    /**
     * 消息指示模式 1:不显示 2:有内容就显示注释 3:显示进度条。 默认为1
     */
    private int noticeMode;
    /**
     * 组件的模型
     */
    private TwoLineEditModel eqModel;

    /**
     * Looked up by id after inflation; every checked-state method delegates to it, so it is null
     * until inflateView has run.
     */
    private RadioButton radioButton;

    public AndroidExpandRadio(Context context) {
        this(context, null);
    }

    public AndroidExpandRadio(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflation must come before the attribute handling, because setChecked and setNoticeMode
        // reach into the inflated children.
        inflateView();
        if (context != null && attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs,
                    ComponentStyles.STYLEABLE_RADIO);

            // 从attrs中获取控件的属性
            boolean isChecked = a.getBoolean(0, false);
            // Styled attribute index 0 is the checked flag (default false) and index 1 the notice
            // mode (default 1, nothing shown).
            setChecked(isChecked);
            int mode = a.getInteger(1, 1);
            setNoticeMode(mode);
            a.recycle();
        }

    }

    /**
     * Inflates the layout into a separate group, then moves the children over one at a time so
     * they sit directly under this RelativeLayout and findViewById can reach them.
     */
    private void inflateView() {
        PageLayoutInflater inflater = (PageLayoutInflater) ServiceLocator
                .getCacheService();
        ViewGroup vg = inflater.inflateViewGroup(R.layout.view_radio);
        // It always takes index 0 because each removal shifts the remaining children down.
        while (vg.getChildCount() > 0) {
            View v = vg.getChildAt(0);
            vg.removeView(v);
            addView(v);
        }
        radioButton = (RadioButton) findViewById(R.id.eqradio_radiobutton);
    }

    @Override
    public int getClassType() {
        return 6;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public ComponentModel getEqModel() {
        return eqModel;
    }

    @Override
    public String getReqStr() {
        return "";
    }

    public boolean isChecked() {
        return radioButton.isChecked();
    }

    /**
     * 设置单选框是否被选中。
     */
    @Override
    public void setChecked(boolean checked) {
        radioButton.setChecked(checked);
    }

    /**
     * 设置一个特殊标识名称，便于查找
     */
    @Override
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Copies the model into the children: the flags become the notice mode, the title goes to the
     * main text, getValueTable to the extension line and getExtra2 to the notice text.
     * updateNotice then applies the visibility.
     */
    private void bindModel() {
        if (eqModel != null) {
            noticeMode = eqModel.getFlags();

            // 以下设置主标题
            String str = eqModel.getTitle();
            TextView textView = (TextView) findViewById(R.id.eqradio_text);
            textView.setText(str);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) textView
                    .getLayoutParams();
            // 以下设置扩展标题
            str = eqModel.getValueTable();
            textView = (TextView) findViewById(R.id.eqradio_textextension);
            // A non-empty extension is shown and the title is anchored above the reference view.
            // Otherwise the extension is gone and an anchor of 0 clears the ABOVE rule, so no
            // stale placement remains.
            if (str != null && str.length() > 0) {
                textView.setText(str);
                textView.setVisibility(View.VISIBLE);
                lp.addRule(RelativeLayout.ABOVE, R.id.eqradio_reference);
            } else {
                textView.setVisibility(View.GONE);
                lp.addRule(RelativeLayout.ABOVE, 0);
            }
            // 以下设置注释信息
            str = eqModel.getExtra2();
            // A null notice keeps the previous text; mode 2 in updateNotice uses the same null
            // test to decide whether the notice is shown.
            if (str != null) {
                textView = (TextView) findViewById(R.id.eqradio_notice);
                textView.setText(str);
            }

            updateNotice();
        }
    }

    /**
     * 根据组件模型来设置eqModel
     */
    @Override
    public void setEqModel(ComponentModel model) {
        // Models of any other type are ignored, leaving the current model and display unchanged.
        if (model instanceof TwoLineEditModel) {
            eqModel = (TwoLineEditModel) model;
            bindModel();
        }
    }

    /**
     * 设置消息提示的模式
     * 
     * @param mode
     *            1不显示 2显示注释(前提是注释中有内容) 3显示进度条
     */
    public void setNoticeMode(int mode) {
        noticeMode = mode;
        updateNotice();
    }

    public void toggle() {
        radioButton.toggle();
    }

    /**
     * 更新注释控件的信息
     */
    private void updateNotice() {
        // Skips the work when there are no children, since the lookups below would then find
        // nothing.
        if (getChildCount() > 0) {
            TextView textView = (TextView) findViewById(R.id.eqradio_notice);
            // Both indicators are hidden first, so each mode only has to turn on what it shows.
            textView.setVisibility(View.GONE);
            ProgressBar progressBar = (ProgressBar) findViewById(R.id.eqradio_progress);
            progressBar.setVisibility(View.GONE);
            switch (noticeMode) {
            case 3: {
                progressBar.setVisibility(View.VISIBLE);
                break;
            }
            case 2: {
                if (getEqModel() instanceof TwoLineEditModel) {
                    if (((TwoLineEditModel) getEqModel()).getExtra2() != null) {
                        textView.setVisibility(View.VISIBLE);
                    }
                }
                break;
            }
            case 1:
                break;
            // An unknown mode, for example 5, leaves both indicators hidden and is reset to 1.
            default: {
                noticeMode = 1;
                break;
            }
            }// switch
            this.invalidate();
        }// if
    }

    /**
     * 根据组件模型来更新
     */
    @Override
    public void updateModel(ComponentModel model) {
        // Rebinds only when the model reports a change, so repeated calls with unchanged data do
        // no view work.
        if (model.isChanged()) {
            setEqModel(model);
        }

    }

}
