package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.ArrayList;

import com.evtanix.plat.android.EQHexin;
import com.evtanix.plat.android.ui.component.AndroidAutoCompleteTextView;
import com.evtanix.plat.android.ui.component.AndroidConfigPage;
import com.evtanix.plat.android.ui.component.AndroidCurveCtrl;
import com.evtanix.plat.android.ui.component.AndroidEdit;
import com.evtanix.plat.android.ui.component.AndroidElectricSetting;
import com.evtanix.plat.android.ui.component.AndroidNewsGroup;
import com.evtanix.plat.android.ui.component.AndroidSimpleTable;

import org.junit.Test;

/** Frames opened by id build their pages and views; the frame stack. */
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
        // the frame shown: a detail opens in its stock's frame queue
        return EQHexin.frameManager.getCurrent().getId();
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
        assertEquals(2214, open(2214)); // a detail opens above the main frame, and back returns to it
        ui.onBack();
        assertEquals(2238, ui.getTopController().getId());
        ui.onBack(); // one frame left: back opens the exit dialog on top
        BaseFrame exit = ui.getTopController();
        assertEquals(2281, exit.getId());
        assertEquals(2007, exit.getClassType());
        ui.onDismiss(2281);
        assertEquals(2238, ui.getTopController().getId());
    }

    private static boolean top(int id) {
        return EQHexin.frameManager.getTopController() != null
                && EQHexin.frameManager.getTopController().getId() == id;
    }

    /** Taps one label after the other; each must open its frame. */
    private static void walk(EQHexin main, Object... route) {
        for (int i = 0; i < route.length; i += 2) {
            final int frame = (Integer) route[i + 1];
            tapText(main, (String) route[i]);
            if (!idleUntil(10000, () -> top(frame)) && top(2238)) {
                // the main frame's late answer jumped back to it over a frame that sends no request: tap again
                tapText(main, (String) route[i]);
            }
            assertTrue(route[i] + " opens " + frame, idleUntil(10000, () -> top(frame)));
        }
    }

    private static void back(EQHexin main, final int frame) {
        for (int tries = 0; tries < 3; tries++) {
            if (!top(frame)) {
                main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                idleUntil(10000, () -> top(frame));
            }
            // a late answer can jump back over the frame that Back showed (the first commit's jump path): Back again
            if (!idleUntil(1000, () -> !top(frame))) {
                break;
            }
        }
        assertTrue("back returns to " + frame + ", not " + top(), top(frame));
    }

    /** Back to the main frame, which asks for its data again: waits until its quote list has it. */
    private static void backToMain(EQHexin main, final AndroidSimpleTable table) {
        final Object before = table.getAdapter().getItem(1);
        back(main, 2238);
        assertTrue(idleUntil(10000, () -> table.getAdapter().getItem(1) != before));
    }

    /** Taps a list row; it must open the frame. */
    private static void row(EQHexin main, Class<? extends AdapterView> kind, int row, final int frame) {
        final AdapterView list = (AdapterView) find(main.getWindow().getDecorView(), kind);
        assertTrue(idleUntil(15000, () -> list.getChildCount() > row));
        java.util.function.BooleanSupplier opened = () -> top(frame) || frame == 0 && top() / 10 == 221;
        for (int tries = 0; tries < 2 && !opened.getAsBoolean(); tries++) {
            // a late answer can jump back over the frame opened just before (the first commit's jump path): tap again
            list.performItemClick(list.getChildAt(row), row, row);
            idleUntil(10000, opened);
        }
        assertTrue("row " + row + " opens " + frame + ", not " + top(), opened.getAsBoolean());
    }

    private static int top() {
        return EQHexin.frameManager.getTopController().getId();
    }

    /** Touches the shown text through the window, as a finger would; it must open the frame. */
    private static void touch(EQHexin main, String text, final int frame) {
        // a finger comes after the screen has been drawn
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        MarketTest.touchText(main, text);
        assertTrue(text + " opens " + frame, idleUntil(10000, () -> top(frame)));
    }

    /** A list that Back shows again takes touches on its rows. */
    @Test
    public void listsThatBackShowsAgainTakeRowTouches() {
        EQHexin main = startApp();
        final AndroidSimpleTable table = (AndroidSimpleTable) find(main.getWindow().getDecorView(), AndroidSimpleTable.class);
        assertTrue(idleUntil(15000, () -> table.getChildCount() > 1));
        for (int i = 0; i < 2; i++) { // a quote row opens the stock's detail, also after Back
            tap(table.getChildAt(1));
            assertTrue("quote row opens the detail", idleUntil(10000, () -> top() / 10 == 221));
            backToMain(main, table);
        }
        touch(main, "设置", 2680);
        touch(main, "屏幕亮度", 2684);
        back(main, 2680);
        touch(main, "省电设置", 2236);
        back(main, 2680);
        save(main.getWindow().getDecorView(), "settings_after_back.png");
        touch(main, "修改密码", 2613);
        touch(main, "交易", 2710);
        touch(main, "登录", 2003);
        ((TextView) main.getWindow().getDecorView().findViewWithTag("ctrl_1")).setText("10000001");
        ((TextView) main.getWindow().getDecorView().findViewWithTag("ctrl_2")).setText("123456");
        tap(main.getWindow().getDecorView().findViewWithTag("ctrl_3"));
        assertTrue("login goes on to trading", idleUntil(10000, () -> top(2710)));
        touch(main, "委托", 2710);
        assertTrue(idleUntil(10000, () -> shows(main.getWindow().getDecorView(), "当日委托")));
        touch(main, "当日委托", 2604);
        // Back once the query's answer is in, as a user who read it would: a late one jumps back over the trade frame
        TradingTest.table(main, 1, 10000);
        back(main, 2710);
        touch(main, "成交查询", 2682);
    }

    @Test
    public void userTapsReachEveryScreenAndBack() {
        EQHexin main = startApp();
        final AndroidSimpleTable table = (AndroidSimpleTable) find(main.getWindow().getDecorView(), AndroidSimpleTable.class);
        assertTrue(idleUntil(15000, () -> table.getChildCount() > 1));
        String[] labels = {"自选", "登录", "交易", "资讯", "搜索"};
        int[] frames = {2015, 2012, 2710, 2013, 2001};
        for (int i = 0; i < labels.length; i++) {
            walk(main, labels[i], frames[i]);
            backToMain(main, table);
        }
        // the trade frame's 登录 opens the trade login, and a good login goes on to the trade frame
        walk(main, "交易", 2710, "登录", 2003);
        View form = main.getWindow().getDecorView();
        ((TextView) form.findViewWithTag("ctrl_1")).setText("10000001");
        ((TextView) form.findViewWithTag("ctrl_2")).setText("123456");
        form.findViewWithTag("ctrl_3").performClick();
        assertTrue("login goes on to trading", idleUntil(10000, () -> top(2710)));
        backToMain(main, table);
        walk(main, "设置", 2680);
        int[] rows = {2684, 2236, 2613, 2685, 2686, 2687};
        for (int i = 0; i < rows.length; i++) {
            row(main, AndroidConfigPage.class, i, rows[i]);
            back(main, 2680);
        }
        backToMain(main, table);
        row(main, AndroidSimpleTable.class, 1, 0); // a quote-list row opens the stock's detail
        backToMain(main, table);
        // a stock chosen in the search dialog closes it and shows in the main frame
        final BaseFrame list = ServiceLocator.getNetworkService().getEventBus().getCurrent().getChildById(1395);
        walk(main, "搜索", 2001);
        AndroidAutoCompleteTextView input = null;
        for (String n : WindowManagerGlobal.getInstance().getViewRootNames()) {
            View found = find(WindowManagerGlobal.getInstance().getRootView(n), AndroidAutoCompleteTextView.class);
            input = found != null ? (AndroidAutoCompleteTextView) found : input;
        }
        input.requestFocus();
        input.performClick();
        for (char c : "600005".toCharArray()) {
            StockKeyboardIme.getInstance().onKey(c, new int[] {c});
        }
        final AndroidAutoCompleteTextView box = input;
        assertTrue(idleUntil(10000, () -> box.getAdapter() != null && box.getAdapter().getCount() == 1));
        box.showDropDown(); // shown by itself where the window has focus
        for (String n : WindowManagerGlobal.getInstance().getViewRootNames()) { // tap the suggestion
            View found = find(WindowManagerGlobal.getInstance().getRootView(n), android.widget.ListView.class);
            if (found != null && ((android.widget.ListView) found).getAdapter() == box.getAdapter()) {
                assertTrue(idleUntil(10000, () -> ((android.widget.ListView) found).getChildCount() > 0));
                ((android.widget.ListView) found).performItemClick(((android.widget.ListView) found).getChildAt(0), 0, 0);
            }
        }
        assertTrue(idleUntil(10000, () -> top(2238) && "600005".equals(((ModelElement) list.getModel()).getLabel())));
    }
}
