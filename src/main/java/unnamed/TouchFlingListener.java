/*
 * Handles fling gestures while an AndroidTouchInterceptor has a drag view. A fast rightward fling
 * that ends past two thirds of that view's width removes the dragged item. Any fling during a drag
 * is consumed, and a fling without a drag view returns false.
 */
package unnamed;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.evtanix.plat.android.ui.component.AndroidTouchInterceptor;

/**
 * 滑动监听器
 *
 */
public final class TouchFlingListener extends GestureDetector.SimpleOnGestureListener {

	final AndroidTouchInterceptor interceptor;

	public TouchFlingListener(AndroidTouchInterceptor interceptor) {
		this.interceptor = interceptor;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		boolean blResult = false;
		if (AndroidTouchInterceptor.getDragView(this.interceptor) != null) {
			//判断这个速度,上下滑动的时候有可能会出现速度达到1000的时候
			if (velocityX > 1000) {
				Rect r = AndroidTouchInterceptor.getDragRect(this.interceptor);
				AndroidTouchInterceptor.getDragView(this.interceptor).getDrawingRect(r);
				//坐标位置到达3分之2x轴的时候
				if (e2.getX() > ((r.right * 2) / 3)) {
					// The drag view is cleared before the listener fires, and the items are
					// restored after it.
					AndroidTouchInterceptor.clearDragView(this.interceptor);
					// fire the listener
					AndroidTouchInterceptor.getRemoveListener(this.interceptor).remove(
							AndroidTouchInterceptor.getSourcePosition(this.interceptor));
					AndroidTouchInterceptor.restoreItems(this.interceptor, true);
				}
			}
			blResult = true;
		}
		return blResult;
	}
}
