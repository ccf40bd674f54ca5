/*
 * Timer task that, when it fires on the timer thread, posts empty message 0 to the buoy's handler,
 * so the hiding happens on the handler's thread instead.
 */
package unnamed;

import com.evtanix.plat.android.ui.component.AndroidCurveBuoy;

import java.util.TimerTask;

/**
 * 隐藏buoy的定时器任务
 *
 */
public final class CurveBuoyHideTask extends TimerTask {
	
	public CurveBuoyHideTask(AndroidCurveBuoy curveBuoy) {
		super();
		this.buoy = curveBuoy;
	}

	final AndroidCurveBuoy buoy;

  @Override
  public void run() {
  	buoy.handler.sendEmptyMessage(0);
  }

}
