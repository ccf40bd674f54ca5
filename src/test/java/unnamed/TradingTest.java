package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.evtanix.plat.android.EQHexin;
import com.evtanix.plat.android.ui.component.AndroidWeituoHost;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Trading screens against the quote stand-in's account: log in, buy, sell, positions by the trade tabs, then orders, funds and details from the 委托 tab's list. */
public class TradingTest extends AppTestBase {

    private static View ctrl(EQHexin main, int i) {
        return main.getWindow().getDecorView().findViewWithTag("ctrl_" + i);
    }

    private static void type(EQHexin main, int i, String s) {
        ((TextView) ctrl(main, i)).setText(s);
    }

    private static int frame() {
        return ServiceLocator.getNetworkService().getEventBus().getCurrent().getId();
    }

    /** The shown notice dialog whose text contains part, or null (the buy page's price refresh may open a progress dialog above it). */
    private static AlertDialog shownNotice(String part) {
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && d.isShowing() && String.valueOf(Shadows.shadowOf((AlertDialog) d).getMessage()).contains(part)) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    /** Waits for the server's notice dialog whose text contains part, and closes it. */
    private static boolean notice(String part) {
        boolean shown = idleUntil(10000, () -> shownNotice(part) != null);
        if (shown) {
            shownNotice(part).dismiss();
        }
        return shown;
    }

    /** The rows of the table shown at ctrl_0, once it holds at least min rows. */
    static AbstractTable table(EQHexin main, int min, long ms) {
        idleUntil(ms, () -> ctrl(main, 0) instanceof EqModelAccess
                && ((EqModelAccess) ctrl(main, 0)).getEqModel() instanceof AbstractTable
                && ((AbstractTable) ((EqModelAccess) ctrl(main, 0)).getEqModel()).getValueTable() >= min);
        ComponentModel m = ((EqModelAccess) ctrl(main, 0)).getEqModel();
        return m instanceof AbstractTable ? (AbstractTable) m : null;
    }

    private static String lastRow(AbstractTable t) {
        StringBuilder sb = new StringBuilder();
        for (int c = 0; c < t.dispatchData(); c++) {
            sb.append(t.getCellDisplay(c, t.getValueTable() - 1)).append('|');
        }
        return sb.toString();
    }

    /** Opens the trade frame's 委托 tab and taps the row of its trading home list that shows text, which opens frameId. */
    private static void hostRow(EQHexin main, String text, int frameId) {
        if (frame() != 2710) {
            tapText(main, "交易");
            assertTrue(idleUntil(10000, () -> frame() == 2710));
        }
        tapText(main, "委托");
        assertTrue("the 委托 tab shows the trading home list", idleUntil(10000, () -> ctrl(main, 0) instanceof AndroidWeituoHost
                && ((AndroidWeituoHost) ctrl(main, 0)).getChildCount() > 0));
        AndroidWeituoHost host = (AndroidWeituoHost) ctrl(main, 0);
        for (int i = 0; i < host.getChildCount(); i++) {
            if (shows(host.getChildAt(i), text)) {
                host.performItemClick(host.getChildAt(i), i, i);
                break;
            }
        }
        assertTrue(text + " opens its frame", idleUntil(10000, () -> frame() == frameId));
    }

    /** Starts the app and taps 交易, then its 登录: the trade login (2003) shows. */
    private static EQHexin openTradeLogin() {
        EQHexin main = startApp();
        assertTrue("session open", idleUntil(10000, () -> ServiceLocator.getNetworkService().toasts.sessionReady));
        tapText(main, "交易");
        assertTrue(idleUntil(10000, () -> frame() == 2710));
        tapText(main, "登录");
        assertTrue(idleUntil(10000, () -> frame() == 2003 && ctrl(main, 3) != null));
        return main;
    }

    private static void login(EQHexin main, String password) {
        type(main, 1, "10000001");
        type(main, 2, password);
        ctrl(main, 3).performClick();
    }

    @Test
    public void loginBuyAndSellChangeOrdersAndDetails() {
        EQHexin main = openTradeLogin();
        login(main, "000000");
        assertTrue("wrong password gives the notice", notice("密码"));
        login(main, "123456");
        assertTrue("logged in", idleUntil(10000, () -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("成功")));

        tapText(main, "交易");
        assertTrue(idleUntil(10000, () -> frame() == 2710 && ctrl(main, 6) != null));
        type(main, 1, "600002");
        assertTrue("buy shows the name and the cash", idleUntil(10000, () -> shows(ctrl(main, 2), "测试钢铁")
                && shows(ctrl(main, 5), "100000.00")));
        type(main, 1, "600001");
        assertTrue("and another stock's name", idleUntil(10000, () -> shows(ctrl(main, 2), "测试银行")));
        type(main, 3, "10.00");
        ctrl(main, 6).performClick();
        assertTrue("empty amount gives the notice", notice("数量"));
        type(main, 4, "200");
        ctrl(main, 6).performClick();
        assertTrue("buy is done", notice("成交"));

        tapText(main, "卖出");
        assertTrue("the sell tab shows the sell page", idleUntil(10000, () -> "卖出".equals(((TextView) ctrl(main, 0)).getText().toString())));
        type(main, 1, "600001");
        assertTrue("sell shows the name and the shares", idleUntil(10000, () -> shows(ctrl(main, 2), "测试银行")
                && shows(ctrl(main, 5), "200")));
        type(main, 3, "10.50");
        type(main, 4, "100");
        ctrl(main, 6).performClick();
        assertTrue("sell is done", notice("成交"));

        tapText(main, "持仓");
        assertTrue("the positions tab lists the holding", lastRow(table(main, 1, 10000)).matches("600001\\|测试银行\\|100\\|.*"));

        hostRow(main, "当日委托", 2604);
        AbstractTable t = table(main, 2, 10000);
        assertTrue(lastRow(t), lastRow(t).matches("600001\\|[^|]*\\|卖出\\|10.50\\|100\\|.*"));
        assertTrue("orders carry their headers", t.hasHeaders() && "证券代码".equals(t.getCellText(0)));
        hostRow(main, "资金股份", 2683);
        AbstractTable funds = table(main, 1, 10000);
        assertTrue("funds carry their headers", funds.hasHeaders() && "可用资金".equals(funds.getCellText(1)));
        hostRow(main, "成交查询", 2682);
        assertTrue("details show the sale", lastRow(table(main, 2, 10000)).matches("600001 [^|]+\\|10.50\\|-100\\|"));
        android.view.ViewGroup deals = (android.view.ViewGroup) ctrl(main, 0);
        assertTrue("the rows show the deals", idleUntil(10000, () -> deals.getChildCount() == 2
                && SettingsTest.text(deals.getChildAt(1), 0).startsWith("600001 ")
                && "10.50".equals(SettingsTest.text(deals.getChildAt(1), 1))
                && "-100".equals(SettingsTest.text(deals.getChildAt(1), 2))));
    }

    @Test
    public void backFromEachTradeQueryReturnsToTheTradeFrame() {
        EQHexin main = openTradeLogin();
        login(main, "123456");
        assertTrue("logged in", idleUntil(10000, () -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("成功")));
        String[] rows = {"当日委托", "成交查询", "资金股份", "历史查询"};
        int[] frames = {2604, 2682, 2683, 2611};
        for (int i = 0; i < rows.length; i++) {
            hostRow(main, rows[i], frames[i]);
            for (int tries = 0; tries < 2 && frame() != 2710; tries++) {
                // the query's late answer can jump back over the trade frame (the first commit's jump path): Back again
                SettingsTest.back(main);
                idleUntil(10000, () -> frame() == 2710);
                idleUntil(1000, () -> frame() != 2710);
            }
            assertEquals(rows[i] + ": back returns to the trade frame", 2710, frame());
        }
    }
}
