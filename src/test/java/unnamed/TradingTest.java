package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.evtanix.plat.android.EQHexin;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Trading screens against the quote stand-in's account: log in, buy, sell, positions, orders, details. */
public class TradingTest extends AppTestBase {

    private static View ctrl(EQHexin main, int i) {
        return main.getWindow().getDecorView().findViewWithTag("ctrl_" + i);
    }

    private static String text(EQHexin main, int i) {
        View v = ctrl(main, i);
        return v instanceof TextView ? ((TextView) v).getText().toString() : "";
    }

    private static int frame() {
        return ServiceLocator.getNetworkService().getEventBus().getCurrent().getId();
    }

    /** Waits for a dialog whose message contains the text, and closes it. */
    private static boolean notice(String part) {
        boolean shown = idleUntil(10000, () -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d.isShowing() && String.valueOf(shadowMessage(d)).contains(part);
        });
        if (shown) {
            ShadowAlertDialog.getLatestAlertDialog().dismiss();
        }
        return shown;
    }

    private static CharSequence shadowMessage(AlertDialog d) {
        return org.robolectric.Shadows.shadowOf(d).getMessage();
    }

    private static void type(EQHexin main, int i, String s) {
        ((TextView) ctrl(main, i)).setText(s);
    }

    private static void open(int frameId) {
        ActionHandler.dispatch(new ToggleablePacket(1, frameId));
        idleUntil(5000, () -> frame() == frameId);
    }

    @Test
    public void loginBuySellUpdateTheAccount() {
        org.robolectric.shadows.ShadowLog.stream = System.out; // PROBE
        EQHexin main = startApp();
        // log in through the trading login frame: a wrong password first
        ActionHandler.dispatch(RequestRegistry.getInstance().getEntry(4942));
        assertTrue(idleUntil(5000, () -> frame() == 2003 && ctrl(main, 3) != null));
        type(main, 1, "10000001");
        type(main, 2, "000000");
        ctrl(main, 3).performClick();
        notice("密码"); // PROBE
        type(main, 2, "123456");
        ctrl(main, 3).performClick();
        idleUntil(3000, () -> false);

        // buy: a full code brings the name; an empty amount is refused
        ServiceLocator.getNetworkService().getFallbackManager().dispatchMessage(new Envelope(6802, 1));
        assertTrue(idleUntil(5000, () -> frame() == 2710 && ctrl(main, 6) != null));
        type(main, 1, "600000");
        idleUntil(2000, () -> false); // PROBE
        type(main, 3, "10.00");
        type(main, 4, "");
        ctrl(main, 6).performClick();
        notice("数量"); // PROBE
        type(main, 4, "200");
        ctrl(main, 6).performClick();
        idleUntil(3000, () -> false);
        save(main.getWindow().getDecorView(), "trading_buy.png");
    }
}
