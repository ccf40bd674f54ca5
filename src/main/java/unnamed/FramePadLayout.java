package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evtanix.plat.android.gpad.sywg.R;
import com.evtanix.plat.android.ui.component.AndroidSlidingDrawer;

import java.util.Iterator;

/**
 * Pad frame with a left and a right drawer. The drawers go to the DrawerContainer; the view of
 * child i goes into the group tagged "group_" + i, else into frame_default_content.
 */
public class FramePadLayout extends PageLayout {

    public FramePadLayout(ViewGroup root, int id) {
        super(root, id);
    }

    @Override
    public void handleEvent(PageController item) {
        if (item instanceof DrawerContainer) {
            ((DrawerContainer) item).setDrawers(
                    (AndroidSlidingDrawer) container.findViewById(R.id.left_hangqing_drawer),
                    (AndroidSlidingDrawer) container.findViewById(R.id.right_hangqing_drawer));
        }
        if (item instanceof PageNaviContainer) {
            ViewGroup content = (ViewGroup) container.findViewById(R.id.frame_default_content);
            if (content == null) {
                content = container;
            }
            Iterator it = ((PageNaviContainer) item).iterator();
            for (int i = 0; it != null && it.hasNext(); i++) {
                View view = getChildView(it.next());
                ViewGroup group = findGroup(i);
                if (view != null && group != null) {
                    attach(group, view, new LinearLayout.LayoutParams(-1, -1));
                } else if (view != null) {
                    attach(content, view, new LinearLayout.LayoutParams(-1, -2));
                }
            }
        }
    }

    @Override
    public int getClassType() {
        return 5009;
    }
}
