package unnamed;

import android.view.ViewGroup;

import com.evtanix.plat.android.gpad.sywg.R;
import com.evtanix.plat.android.ui.component.AndroidSlidingDrawer;
import com.evtanix.plat.android.ui.component.AndroidSlidingSpace;

/**
 * Pad frame with a left and a right drawer. The drawers go to the DrawerContainer; the view of
 * child i goes into the group tagged "group_" + i, else into frame_default_content.
 */
public class FramePadLayout extends TaggedGroupLayout {

    public FramePadLayout(ViewGroup root, int id) {
        super(root, id);
    }

    @Override
    public void handleEvent(PageController item) {
        if (item instanceof DrawerContainer) {
            ((DrawerContainer) item).setDrawers(
                    (AndroidSlidingDrawer) container.findViewById(R.id.left_hangqing_drawer),
                    (AndroidSlidingDrawer) container.findViewById(R.id.right_hangqing_drawer));
            ((AndroidSlidingDrawer) container.findViewById(R.id.left_hangqing_drawer)).setSlidingSpace(
                    (AndroidSlidingSpace) container.findViewById(R.id.sliding_space));
            ((AndroidSlidingDrawer) container.findViewById(R.id.right_hangqing_drawer)).setSlidingSpace(
                    (AndroidSlidingSpace) container.findViewById(R.id.sliding_space_right));
        }
        super.handleEvent(item);
    }

    @Override
    protected ViewGroup defaultGroup() {
        return getDefaultContent();
    }

    @Override
    public int getClassType() {
        return 5009;
    }
}
