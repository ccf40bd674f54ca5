/*
 * Handler that hides its curve buoy on any message it receives, whatever the message code. It is
 * bound to the looper of the thread that creates it, so the hide runs on that thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.evtanix.plat.android.ui.component.AndroidCurveBuoy;

/**
 * 隐藏buoy的消息处理器
 *
 */
public final class CurveBuoyHandler extends Handler {

	public CurveBuoyHandler(AndroidCurveBuoy curveBuoy) {
		super();
		this.buoy = curveBuoy;
	}
	final AndroidCurveBuoy buoy;
	@Override
	public void handleMessage(Message msg) {
			buoy.hidden();
	}

}
