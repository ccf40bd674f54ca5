/*
 * Drawer container that tracks which page has focus. Setting a scroller starts it on the current
 * focus index. onIndexChanged passes in-range indices to an optional listener.
 */
package unnamed;

import com.evtanix.plat.android.ui.component.AndroidViewScroller;

/** 默认的力荐界面容器 <br>
 * */
public class QueueContainer extends DrawerContainer implements IndexListener{

  protected int focusIndex = 0; // 当前焦点

  protected AndroidViewScroller viewScroller;

  public void setViewScroller(AndroidViewScroller scroller1) {
    viewScroller = scroller1;
    viewScroller.initWorkspace(focusIndex);
  }

  private IndexListener listener;
  
  public void setListener(IndexListener listener){
    this.listener = listener;
  }
  
  public IndexListener getListener(){
    return listener;
  }

  @Override
  public void onIndexChanged(int index) {
    Log2.info("AndroidQueueContainer", "onViewChange curIndex = "+index+" mFoucsIndex = "+focusIndex);

    // Indices outside the drawer list are ignored; for example, with 3 drawers, index 3 or -1 does
    // nothing. focusIndex changes only when a listener is set.
    if ((index > -1) && (index < drawerList.size())) {
      if (listener != null){
        listener.onIndexChanged(index);
        focusIndex = index;
      }
    }
    
  }

  @Override
  public int getClassType() {
    return 1504;
  }
}
