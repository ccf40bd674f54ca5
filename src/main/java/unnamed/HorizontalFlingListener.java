/*
 * Callback receiving a scroll view and its horizontal fling velocity.
 */
package unnamed;

import com.evtanix.plat.android.ui.component.AndroidHorizontalScrollView;

/**
 * fling请求是否滚动
 */

public interface HorizontalFlingListener {
	void onFling(AndroidHorizontalScrollView view,int velocityX);
}
