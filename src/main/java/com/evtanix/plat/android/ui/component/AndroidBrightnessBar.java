/*
 * A SeekBar that sets the activity window's brightness and remembers it in the private preferences
 * file electric_setting.dat. Progress 0 to 205 maps to brightness 50 to 255; onProgressChanged
 * saves that value under "brighten", applies it to the window as a fraction of 255 and reports the
 * raw progress to an optional ProcessChangeListener. Every constructor registers the bar as its
 * own change listener before init, so progress set by init goes through that same save-and-apply
 * path.
 */
package com.evtanix.plat.android.ui.component;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;

import com.evtanix.plat.android.EQHexin;

import unnamed.ComponentModel;
import unnamed.Log2;
import unnamed.ProcessChangeListener;
import unnamed.SeekBarModel;
import unnamed.EqModelAccess;

public class AndroidBrightnessBar extends SeekBar implements EqModelAccess, SeekBar.OnSeekBarChangeListener{
    private ProcessChangeListener progressListener;
    
    private static String brightenKey = "brighten";
    /**
     * Maximum progress; with the offset of 50, the top of the bar is brightness 255.
     */
    private int  maxBrightness = 205;
    private int brightness;
    
    public AndroidBrightnessBar(Context context){
        super(context);
        this.setOnSeekBarChangeListener(this);
        init();
    }
    
    public AndroidBrightnessBar(Context context, AttributeSet attrs){
        super(context, attrs);
        this.setOnSeekBarChangeListener(this);
        init();
    }
    
    public AndroidBrightnessBar(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        this.setOnSeekBarChangeListener(this);
        init();
    }

    @Override
    public int getClassType() {
        return 0;
    }


    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public ComponentModel getEqModel() {
        return null;
    }

    public void getInitInfo() {
        SharedPreferences sp = getContext().getSharedPreferences("electric_setting.dat", Context.MODE_PRIVATE);
        if (sp != null) {
            // Without a saved value, the system brightness setting is used.
            brightness = sp.getInt(brightenKey, getCurrentWindwoBrighten());
        }
    }

    @Override
    public String getReqStr() {
        return null;
    }

    public void init(){
        getInitInfo();
        // setMax reports progress 0 to the listener, which stores 50 over the saved brightness
        int saved = brightness;
        this.setMax(maxBrightness);
        // Converts back to progress, e.g. a saved 200 gives progress 150; a value below 50 is
        // clamped by the SeekBar to progress 0, which then stores 50.
        setProgress(saved - 50);
        Log2.d("bright", "bright="+ getWidth());
    }
    
    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) { 
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        
        // AT_MOST 时按可用宽度撑满
        int widthSpec = widthMeasureSpec;
        if (widthMode == View.MeasureSpec.AT_MOST) {
            // ORing the EXACTLY mode bits with the size builds the same spec as
            // MeasureSpec.makeMeasureSpec(width, EXACTLY).
            widthSpec = View.MeasureSpec.EXACTLY | width;
        }
        super.onMeasure(widthSpec, heightMeasureSpec);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Each change, including ones set in code, is saved and applied at once.
        brightness = progress + 50;
        setInitInfo(brightenKey, brightness);
        setWindwoBrighten(brightness);
        if (progressListener != null) {
            progressListener.onProcessChange(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        
    }

    @Override
    public void setDescription(String description) {
    }

    @Override
    public void setEqModel(ComponentModel compModel) {
        if (compModel == null || (!(compModel instanceof SeekBarModel))) {
            return ;
        }
        // Only the maximum is reset; the model's own values are not read.
        setMax(maxBrightness);
    }
    
    public void setInitInfo(String key, int value ) {
        SharedPreferences sp =getContext().getSharedPreferences("electric_setting.dat", Context.MODE_PRIVATE);
        if (sp != null) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt(key, value);
            // commit writes synchronously and returns whether it succeeded; the result is not
            // checked.
            editor.commit();
        }
    }
    
    
    public void setInitInfo(String key, boolean isElecBright) {
        SharedPreferences sp =getContext().getSharedPreferences("electric_setting.dat", Context.MODE_PRIVATE);
        if (sp != null) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean(key, isElecBright);
            editor.commit();
        }
    }

    public void setWindwoBrighten(int value){
        WindowManager.LayoutParams lp = EQHexin.getInstance().getActivity().getWindow().getAttributes();
        // screenBrightness takes 0 to 1, so 255 maps to 1.0 and 50 to about 0.196.
        lp.screenBrightness = value / 255.0f;
        EQHexin.getInstance().getActivity().getWindow().setAttributes(lp);
    }
    
    @Override
    public void updateModel(ComponentModel compModel) {
        setEqModel(compModel);
    }


    /**
     * Returns the system brightness setting, or 255 when it is missing.
     */
    public int getCurrentWindwoBrighten(){
        int value = 255;
        try {
            value = Settings.System.getInt(EQHexin.getInstance().getActivity().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            value = 255;
        }
        return value;
    }
}
