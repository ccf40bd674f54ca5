/*
 * Click listener that toggles a sliding drawer: a click does nothing while the drawer reports
 * itself locked, and otherwise toggles it with animation or at once, as the drawer's
 * animate-on-click setting chooses.
 */
package unnamed;

import android.view.View;

import com.evtanix.plat.android.ui.component.AndroidSlidingDrawerBase;

public class DrawerToggleListener
    implements android.view.View.OnClickListener {

    final AndroidSlidingDrawerBase drawer;

    private DrawerToggleListener( AndroidSlidingDrawerBase androidslidingdrawerbase) {
        drawer = androidslidingdrawerbase;
    }

    /**
     * Delegates to the private constructor; only the drawer is kept.
     */
    public DrawerToggleListener(AndroidSlidingDrawerBase androidslidingdrawerbase, SlidingDrawerAccess access) {
        this(androidslidingdrawerbase);
    }

    @Override
    public void onClick(View view) {
        if(!AndroidSlidingDrawerBase.isLocked(drawer)) {
            if(AndroidSlidingDrawerBase.isAnimateOnClick(drawer)) {
                drawer.animateToggle();
            } else {
                drawer.toggle();
            }
        }
    }
}
