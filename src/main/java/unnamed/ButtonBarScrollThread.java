/*
 * Moves a rect horizontally toward a target in fixed steps on a background thread. The rect passed
 * in is changed in place. After each step the thread posts an invalidate task to the bar's handler
 * and then sleeps for the interval, until the rect reaches the target.
 */
package unnamed;

import android.graphics.Rect;

import com.evtanix.plat.android.ui.component.AndroidDynamicButtonBar;

/**
 *按钮栏滚动动画线程
 */
public class ButtonBarScrollThread extends Thread {

	public boolean running;
	private int target;					//目标位置
	private int step;					//步长
	private int interval = 50;			//线程间隔时间
	private Rect rect;					//当前位置的rect
	final AndroidDynamicButtonBar bar;

	public ButtonBarScrollThread(AndroidDynamicButtonBar buttonBar, Rect rect,int top) {
		super();
		this.bar = buttonBar;
		this.rect = rect;
		this.target = top;
		// Number of steps for a 500 ms animation at this interval: ceil(500 / 50) = 10.
		int count = (int) Math.ceil((double)500 / interval);
		// Integer division truncates toward zero, and any remainder adds 1. For example, left 0
		// and target 105 give 105 / 10 = 10 with remainder 5, so the step is 11; -105 gives -10 +
		// 1 = -9.
		step = (target - rect.left) / count;
		if((target - rect.left) % count != 0)
			step += 1;
		running = true;
	}

	@Override
	public void run() {
		while(running) {
			// A positive step moves right until the next step would reach or pass the target, then
			// snaps left to the target, keeps the width and stops. A zero step takes the else
			// branch and snaps at once.
			if(step > 0) {
				if(rect.left + step < target) {
					rect.left += step;
					rect.right += step;
				} else {
					int length = rect.right - rect.left;
					rect.left = target;
					rect.right = target + length;
					running = false;
				} 
			} else {
				if(rect.left + step > target) {
					rect.left += step;
					rect.right += step;
				} else {
					int height = rect.right - rect.left;
					rect.left = target;
					rect.right = target + height;
					running = false;
				}
			}

			// Each iteration, including the final snap, posts one redraw.
			AndroidDynamicButtonBar.getHandler(bar).post(new ButtonBarInvalidateTask(this));

			try 
			{
				// An interrupt only prints the trace; the loop ends only when running becomes
				// false.
				Thread.sleep(interval);
			}
			catch (InterruptedException e) 
			{
				e.printStackTrace();
			}
		}
	}
}
