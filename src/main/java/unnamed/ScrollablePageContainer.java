package unnamed;

import com.evtanix.plat.android.ui.component.AndroidViewScroller;

/** 横向滑屏分页容器 */
public class ScrollablePageContainer extends QueueContainer {

  private int index = 0;

  private AndroidViewScroller scroller;

  private FrameQueueNaviBar naviBar;

  public void setNaviBar(FrameQueueNaviBar naviBar) {
    this.naviBar = naviBar;
  }

  public FrameQueueNaviBar getNaviBar() {
    return naviBar;
  }

  /** 设置当前页面 */
  public void setIndex(int index) {
    // The scroller starts on this index once it is set; this does not move it.
    this.index = index;
    focusIndex = index;
  }

  /** 滑动到指定页面 */
  public void scrollToScreen(int index) {
    viewScroller.snapToScreen(index);
  }

}
