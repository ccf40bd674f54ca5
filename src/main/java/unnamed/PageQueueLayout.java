package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evtanix.plat.android.ui.component.AndroidButtonBar;
import com.evtanix.plat.android.ui.component.AndroidViewScroller;

/**
 * A page queue: the header on top, each page a screen of the layout's AndroidViewScroller, and an
 * AndroidButtonBar (in the header, else in the layout) that selects the screen.
 */
public class PageQueueLayout extends PageLayout {

    public PageQueueLayout(ViewGroup root, int id) {
        super(root, id);
    }

    @Override
    public void handleEvent(PageController item) {
        if (!(item instanceof QueueContainer)) {
            attachChildren(item, container);
            return;
        }
        QueueContainer queue = (QueueContainer) item;
        View headerView = null;
        if (item instanceof PageQueueContainer && ((PageQueueContainer) item).getHeader() != null) {
            headerView = getChildView(((PageQueueContainer) item).getHeader());
            attachHeader(container, headerView);
        }
        AndroidViewScroller scroller = (AndroidViewScroller) findByClass(container, AndroidViewScroller.class);
        if (scroller == null) {
            scroller = new AndroidViewScroller(container.getContext());
            attach(container, scroller, new LinearLayout.LayoutParams(-1, 0, 1f));
        }
        attachScreens(queue, scroller);
        if (item instanceof PageQueueContainer) {
            AndroidButtonBar bar = (AndroidButtonBar) findByClass(headerView, AndroidButtonBar.class);
            if (bar == null) {
                bar = (AndroidButtonBar) findByClass(container, AndroidButtonBar.class);
            }
            if (bar != null) {
                bar.setSelectedChangeListener((PageQueueContainer) item);
                ((PageQueueContainer) item).setButtonBar(bar);
            }
        }
    }

    @Override
    public int getClassType() {
        return 5010;
    }
}
