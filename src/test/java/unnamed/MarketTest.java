package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.evtanix.plat.android.EQHexin;
import com.evtanix.plat.android.gpad.sywg.R;
import com.evtanix.plat.android.ui.component.AndroidSlidingDrawer;
import com.evtanix.plat.android.ui.component.AndroidToolBar;

import java.time.Duration;

import org.junit.Test;

/** Issue 10: the main market frame's quote list, channel tool bar and drawers. */
public class MarketTest extends AppTestBase {

    static <T extends View> T find(View v, Class<T> c) {
        if (c.isInstance(v)) {
            return c.cast(v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                T f = find(g.getChildAt(i), c);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    static FrameContainer currentFrame() {
        return ((AndroidUiManager) ServiceLocator.getNetworkService().getEventBus()).getCurrent();
    }

    /** A channel button sends its own message code, which switches the quote list's page. */
    @Test
    public void toolBarChannelSwitchesQuoteList() {
        EQHexin main = startApp();
        AndroidToolBar bar = find(main.getWindow().getDecorView(), AndroidToolBar.class);
        assertEquals(4, bar.itemList.size());
        View shenzhen = (View) bar.itemList.get(1);
        assertEquals(View.VISIBLE, shenzhen.getVisibility());
        final PageNavi list = (PageNavi) currentFrame().getChildById(1395);
        assertEquals(1231, list.getTop().getId());
        shenzhen.performClick();
        assertTrue(idleUntil(3000, () -> list.getTop().getId() == 1234));
    }

    /** The market drawer opens from its handle and closes again. */
    @Test
    public void marketDrawerOpensFromHandle() {
        EQHexin main = startApp();
        final AndroidSlidingDrawer drawer = (AndroidSlidingDrawer) main.findViewById(R.id.right_hangqing_drawer);
        boolean before = drawer.isOpened();
        drawer.getHandle().performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the slide animates on the clock
        assertEquals(!before, drawer.isOpened());
        drawer.getHandle().performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(before, drawer.isOpened());
    }
}
