package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evtanix.plat.android.gpad.sywg.R;
import com.evtanix.plat.android.ui.component.AndroidViewScroller;

import java.util.Iterator;

/**
 * An inflated layout that a container's views are attached into.
 */
public abstract class PageLayout implements EventHandler {

    protected ViewGroup container;

    public PageLayout(ViewGroup root, int id) {
        container = root;
    }

    public ViewGroup getContainer() {
        return container;
    }

    /**
     * Attaches the container's views again after a screen change.
     */
    public void layoutForOrientation(PageController item, ChannelGroup orientation) {
        handleEvent(item);
    }

    /**
     * Puts view in the place of the view with the given id; the view then carries that id.
     */
    public void replaceView(ViewGroup root, View view, int id, ViewGroup.LayoutParams params) {
        View old = root.findViewById(id);
        if (old == null || old == view) {
            return;
        }
        ViewGroup parent = (ViewGroup) old.getParent();
        int index = parent.indexOfChild(old);
        parent.removeViewAt(index);
        AppUtils.detachView(view);
        view.setId(id);
        parent.addView(view, index, params);
    }

    /**
     * The view a child container shows. A page navigator gets a box of its own, once, that it swaps
     * its pages in.
     */
    protected View getChildView(Object child) {
        if (child instanceof PageNaviControllerContainer) {
            PageNaviControllerContainer navi = (PageNaviControllerContainer) child;
            // a page start lays the frame out again: the navigator keeps the box it was given
            if (navi.getContainer() == null) {
                LinearLayout box = new LinearLayout(container.getContext());
                box.setOrientation(LinearLayout.VERTICAL);
                navi.bindContainer(box);
            }
            ViewGroup box = navi.getContainer();
            View main = navi.getLayoutView();
            if (main != null) {
                attach(box, main, new LinearLayout.LayoutParams(-1, -1));
            }
            return box;
        } else if (child instanceof BaseContainer) {
            return ((BaseContainer) child).getLayoutView();
        }
        return null;
    }

    /**
     * The group a child goes into: the view tagged "group_" + index, or null.
     */
    protected ViewGroup findGroup(int index) {
        View view = container.findViewWithTag("group_" + index);
        return view instanceof ViewGroup ? (ViewGroup) view : null;
    }

    /**
     * Adds the view of each child of item to target, in order.
     */
    protected void attachChildren(PageController item, ViewGroup target) {
        if (item instanceof PageNaviContainer && target != null) {
            Iterator it = ((PageNaviContainer) item).iterator();
            while (it != null && it.hasNext()) {
                View view = getChildView(it.next());
                if (view != null) {
                    attach(target, view, new LinearLayout.LayoutParams(-1, -2));
                }
            }
        }
    }

    /**
     * The view frame_default_content of the layout, else the whole container.
     */
    protected ViewGroup getDefaultContent() {
        ViewGroup content = (ViewGroup) container.findViewById(R.id.frame_default_content);
        return content != null ? content : container;
    }

    /**
     * Puts the header at the top of root, unless it is there already.
     */
    protected static void attachHeader(ViewGroup root, View header) {
        if (header != null && header.getParent() != root) {
            AppUtils.detachView(header);
            root.addView(header, 0, new LinearLayout.LayoutParams(-1, -2));
        }
    }

    /**
     * Shows each child of the queue as a screen of the scroller, and joins the two.
     */
    protected void attachScreens(QueueContainer queue, AndroidViewScroller scroller) {
        Iterator it = queue.iterator();
        while (it.hasNext()) {
            View view = getChildView(it.next());
            if (view != null) {
                attach(scroller, view, new ViewGroup.LayoutParams(-1, -1));
            }
        }
        scroller.setViewChangeListener(queue);
        queue.setViewScroller(scroller);
    }

    protected static void attach(ViewGroup parent, View view, ViewGroup.LayoutParams params) {
        if (view.getParent() != parent) {
            AppUtils.detachView(view);
            parent.addView(view, params);
        }
    }

    /**
     * The first view of the given class in the tree under root, or null.
     */
    protected static View findByClass(View root, Class type) {
        if (root == null || type.isInstance(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findByClass(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
