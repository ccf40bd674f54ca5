package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import com.evtanix.plat.android.EQHexin;
import com.evtanix.plat.android.ui.component.AndroidConfigPage;
import com.evtanix.plat.android.ui.component.AndroidCurveCtrl;
import com.evtanix.plat.android.ui.component.AndroidEdit;
import com.evtanix.plat.android.ui.component.AndroidElectricSetting;
import com.evtanix.plat.android.ui.component.AndroidNewsGroup;

import org.junit.Test;

/** Issue 6: frames opened by id build their pages and views; the frame stack. */
public class FramesTest extends AppTestBase {

    private static View find(View view, Class<?> kind) {
        if (kind.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), kind);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens a frame; it is built and pushed synchronously (no idling, so no server answer interferes). */
    private static int open(int id) {
        EQHexin.frameManager.handleFrameUpdate(new ToggleablePacket(1, id));
        return EQHexin.frameManager.getTopController().getId();
    }

    @Test
    public void framesBuildTheirPagesAndTaggedComponentViews() {
        startApp();
        Object[][] frames = {{2214, AndroidCurveCtrl.class}, {2013, AndroidNewsGroup.class},
                {2680, AndroidConfigPage.class}, {2236, AndroidElectricSetting.class}, {2710, AndroidEdit.class}};
        for (Object[] frame : frames) {
            assertEquals(frame[0], open((Integer) frame[0]));
            View root = ((DrawerContainer) EQHexin.frameManager.getTopController().createView()).getLayoutView();
            View view = find(root, (Class<?>) frame[1]);
            assertNotNull(frame[0] + " shows no " + frame[1], view);
            assertTrue(String.valueOf(view.getTag()).startsWith("ctrl_"));
            assertNotNull(frame[0] + " has no model", view instanceof AndroidElectricSetting
                    ? AndroidElectricSetting.getElectricModel((AndroidElectricSetting) view)
                    : ((EqModelAccess) view).getEqModel());
        }
    }

    @Test
    public void pushingAndBackKeepTheFrameStack() {
        startApp();
        PadUIManager ui = EQHexin.frameManager;
        open(2680);
        assertEquals(2710, open(2710));
        ui.onBack();
        assertEquals(2680, ui.getTopController().getId());
        open(2710);
        assertEquals(2238, open(2238)); // a frame further down comes back by popping the ones above
        assertEquals(2214, open(2214)); // a lower frame id drops the higher ones
        ui.onBack(); // one frame left: back opens the exit dialog on top
        BaseFrame exit = ui.getTopController();
        assertEquals(2281, exit.getId());
        assertEquals(2007, exit.getClassType());
        ui.onDismiss(2281);
        assertEquals(2214, ui.getTopController().getId());
    }

    /** Taps the view under the activity's window that shows exactly the text, as a user would. */
    private static void tap(android.app.Activity main, String text) {
        ArrayList<View> found = new ArrayList<View>();
        main.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (((android.widget.TextView) view).getText().toString().trim().equals(text) && view.isShown()) {
                view.performClick();
                return;
            }
        }
        throw new AssertionError("nothing shows " + text);
    }

    private static boolean top(int id) {
        return EQHexin.frameManager.getTopController() != null
                && EQHexin.frameManager.getTopController().getId() == id;
    }

    /** Taps one label after the other; each must open its frame. */
    private static void walk(EQHexin main, Object... route) {
        for (int i = 0; i < route.length; i += 2) {
            final int frame = (Integer) route[i + 1];
            tap(main, (String) route[i]);
            assertTrue(route[i] + " opens " + frame, idleUntil(10000, () -> top(frame)));
        }
    }

    @Test
    public void userTapsReachEveryScreenAndBack() {
        EQHexin main = startApp();
        walk(main, "资讯", 2013, "设置", 2680, "交易", 2710, "行情", 2238, "自选", 2015, "行情", 2238, "登录", 2012,
                "行情", 2238, "搜索", 2001);
    }
}
