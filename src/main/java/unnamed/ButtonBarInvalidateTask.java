/*
 * Posted by the scroll thread to the bar's handler, so the bar is invalidated on the handler's
 * thread rather than on the animation thread.
 */
package unnamed;

/**
 * invalidate任务，主线程中通知组件刷新
 */

final class ButtonBarInvalidateTask implements Runnable {
	
	final ButtonBarScrollThread thread;
	
	ButtonBarInvalidateTask(ButtonBarScrollThread thread) {
		this.thread = thread;
	}

	@Override
	public void run() {
		thread.bar.invalidate();
	}

}
