/*
 * Callback reporting a horizontal scroll view's new x and y scroll position.
 */
package unnamed;

import com.evtanix.plat.android.ui.component.AndroidHorizontalScrollView;

/**
 * 水平方向滚动监听事件
 */

public interface HorizontalScrollListener {
	void onScrollTo(AndroidHorizontalScrollView view, int scorllX, int scrollY);   
}
