package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evtanix.plat.android.gpad.sywg.R;
import com.evtanix.plat.android.ui.component.AndroidViewScroller;

import java.util.Iterator;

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
            View naviView = naviBar != null ? naviBar.getLayoutView() : null;
            if (naviView != null && naviView.getParent() != root) {
                AppUtils.detachView(naviView);
                root.addView(naviView, 0, new LinearLayout.LayoutParams(-1, -2));
            }
        }
        if (scroller == null) {
            scroller = new AndroidViewScroller(root.getContext());
            attach(root, scroller, new LinearLayout.LayoutParams(-1, 0, 1f));
        }
        if (item instanceof QueueContainer) {
            Iterator it = ((QueueContainer) item).iterator();
            while (it.hasNext()) {
                View view = getChildView(it.next());
                if (view != null) {
                    attach(scroller, view, new ViewGroup.LayoutParams(-1, -1));
                }
            }
            scroller.setViewChangeListener((QueueContainer) item);
            ((QueueContainer) item).setViewScroller(scroller);
        }
    }

    @Override
    public int getClassType() {
        return 5012;
    }
}
