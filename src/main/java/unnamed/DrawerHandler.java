/*
 * Runs the drawer's animation step on this handler's thread when a message with what 1000 arrives,
 * and ignores every other code. The public constructor does nothing with its second argument and
 * only binds the drawer.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.evtanix.plat.android.ui.component.AndroidSlidingDrawerBase;

public class DrawerHandler extends Handler {
	
	final AndroidSlidingDrawerBase drawer;

	private DrawerHandler(AndroidSlidingDrawerBase drawer) {
		this.drawer = drawer;
	}
	public DrawerHandler(AndroidSlidingDrawerBase drawer, SlidingDrawerAccess m) {
		this(drawer);
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
           case 1000:
           {
              AndroidSlidingDrawerBase.doAnimation(this.drawer);
           }
           break;
		}
	}
}
