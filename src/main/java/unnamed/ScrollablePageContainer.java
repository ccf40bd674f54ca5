package unnamed;

import com.evtanix.plat.android.ui.component.AndroidViewScroller;

/** 横向滑屏分页容器 */
public class ScrollablePageContainer extends QueueContainer {

  private int index = 0;

  private AndroidViewScroller scroller;

  /** 设置当前页面 */
  public void setIndex(int index) {
    // This only records the index and does not move the scroller.
    this.index = index;
  }

  /** 滑动到指定页面 */
  public void scrollToScreen(int index) {
    scroller.snapToScreen(index);
  }

}
