package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evtanix.plat.android.gpad.sywg.R;

import java.util.Iterator;

/**
 * Puts the view of child i into the group tagged "group_" + i, or into the root when there is none.
 */
public class TaggedGroupLayout extends PageLayout {

    public TaggedGroupLayout(ViewGroup root, int id) {
        super(root, id);
    }

    @Override
    public void handleEvent(PageController item) {
        if (item instanceof PageNaviContainer) {
            Iterator it = ((PageNaviContainer) item).iterator();
            for (int i = 0; it != null && it.hasNext(); i++) {
                Object child = it.next();
                ViewGroup group = findGroup(i);
                if (group == null && child instanceof PageNaviControllerContainer
                        && ((PageNaviControllerContainer) child).getContainer() == null
                        && defaultGroup().findViewById(R.id.page_navi) != null) {
                    // a frame with a navi slot gives its navigator the content that holds the slot;
                    // the navigator's pages fill the rest of it
                    ((PageNaviControllerContainer) child).bindContainer(defaultGroup());
                }
                View view = getChildView(child);
                if (view != null && group != null) {
                    attach(group, view, new LinearLayout.LayoutParams(-1, -1));
                } else if (view != null && view != defaultGroup()) {
                    attach(defaultGroup(), view, new LinearLayout.LayoutParams(-1, -2));
                }
            }
        }
    }

    /** Where the view of a child without its own group goes. */
    protected ViewGroup defaultGroup() {
        return container;
    }

    @Override
    public int getClassType() {
        return 5007;
    }
}
