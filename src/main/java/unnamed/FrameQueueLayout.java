package unnamed;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evtanix.plat.android.gpad.sywg.R;
import com.evtanix.plat.android.ui.component.AndroidViewScroller;

/**
 * Layout of a frame queue, built in code: the navi bar on top and each frame a screen of an
 * AndroidViewScroller.
 */
public class FrameQueueLayout extends PageLayout {

    private AndroidViewScroller scroller;

    public FrameQueueLayout() {
        super(null, 0);
    }

    @Override
    public ViewGroup getContainer() {
        if (container == null) {
            container = ((PageLayoutInflater) ServiceLocator.getCacheService())
                    .inflateViewGroup(R.layout.frame_linearlayout_v);
        }
        return container;
    }

    @Override
    public void handleEvent(PageController item) {
        ViewGroup root = getContainer();
        if (item instanceof ScrollablePageContainer) {
            FrameQueueNaviBar naviBar = ((ScrollablePageContainer) item).getNaviBar();
            attachHeader(root, naviBar != null ? naviBar.getLayoutView() : null);
        }
        if (scroller == null) {
            scroller = new AndroidViewScroller(root.getContext());
            attach(root, scroller, new LinearLayout.LayoutParams(-1, 0, 1f));
        }
        if (item instanceof QueueContainer) {
            attachScreens((QueueContainer) item, scroller);
        }
    }

    @Override
    public int getClassType() {
        return 5012;
    }
}
