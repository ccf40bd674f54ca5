/*
 * Forwards the end of an animation to EQHexin.onFrameAnimationEnd, together with the frame id set
 * beforehand; start and repeat events are ignored.
 */
package unnamed;

import android.view.animation.Animation;

import com.evtanix.plat.android.EQHexin;

public class FrameAnimationListener implements Animation.AnimationListener {
    final EQHexin hexin;
    private int frameId;

    public FrameAnimationListener(EQHexin hexin) {
        this.hexin = hexin;
        // Stays -1 until setFrameId is called; it must be set before the animation ends, or -1 is
        // reported.
        frameId = -1;
    }

    @Override
    public void onAnimationEnd(Animation animation) {

        EQHexin.onFrameAnimationEnd(hexin, frameId);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    public void setFrameId(int frameId) {
        this.frameId = frameId;
    }
}
