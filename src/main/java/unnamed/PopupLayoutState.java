/*
 * Bundle of layout settings for a PopupView. The constructor copies scale, offsets, alignment and
 * the autoDismiss, modal and outsideTouchable flags from a ConnectionConfig, while padding, border
 * width and maximum height stay 0. All fields are public and mutable.
 */
package unnamed;

import android.widget.LinearLayout;

import com.evtanix.plat.android.lepad.PopupView;

public class PopupLayoutState
{
    final PopupView popupView;

    public double scale = -1.0;
    public int offsetX = 0;
    public int offsetY = 0;
    public int alignment = 1;

    public int innerPadding = 0;
    public int outerPadding = 0;
    public int borderWidth = 0;
    public int maxHeight = 0;

    public boolean autoDismiss = false;
    public boolean modal = false;
    public boolean outsideTouchable = false;

    public LinearLayout.LayoutParams contentParams = null;
    public LinearLayout.LayoutParams titleParams = null;
    public LinearLayout.LayoutParams buttonParams = null;

    public PopupLayoutState(PopupView popupView,ConnectionConfig config)
    {
        this.popupView = popupView;
        scale = config.scale;
        offsetX = config.offsetX;
        offsetY = config.offsetY;
        alignment = config.alignment;
        autoDismiss = config.autoDismiss;
        modal = config.modal;
        outsideTouchable = config.outsideTouchable;
        // Content, title and button params all start with width and height 0.
        contentParams = new LinearLayout.LayoutParams(0,0);

        titleParams = new LinearLayout.LayoutParams(
                0,0
        );


        buttonParams = new LinearLayout.LayoutParams(
                0,0
        );



    }

}
