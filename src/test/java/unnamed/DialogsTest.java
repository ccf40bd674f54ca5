package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.evtanix.plat.android.EQHexin;
import com.evtanix.plat.android.gpad.sywg.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The system dialogs (SystemDialogFactory) on their causes, and what their buttons do. */
public class DialogsTest extends AppTestBase {

    static AlertDialog showing(String message) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof AlertDialog && dialog.isShowing()) {
            TextView text = dialog.findViewById(android.R.id.message);
            if (text != null && text.getText().toString().contains(message)) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    static AlertDialog waitFor(String message) {
        assertTrue(message, idleUntil(15000, () -> showing(message) != null));
        return showing(message);
    }

    static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idleUntil(300, () -> false);
    }

    static int top() {
        return EQHexin.frameManager.getTopController().getId();
    }

    @Test
    public void unreachableServerAsksToRetryAndRetryTriesAgain() throws Exception {
        // a server list (as the file-list download leaves it) naming a port where nothing listens
        try (java.io.OutputStream out = org.robolectric.RuntimeEnvironment.getApplication()
                .openFileOutput("address.xml", 0)) {
            out.write(("<servers default=\"0\"><server name=\"x\" ip=\"127.0.0.1\" tcp_port=\"1\" http_port=\"0\""
                    + " enable=\"true\" visible=\"true\" vip=\"false\" net=\"0\"/></servers>").getBytes("UTF-8"));
        }
        startApp();
        AlertDialog retry = waitFor("无法连接");
        final int shown = ShadowDialog.getShownDialogs().size();
        press(retry, DialogInterface.BUTTON_POSITIVE);
        assertTrue(idleUntil(15000, () -> ShadowDialog.getShownDialogs().size() > shown && showing("无法连接") != null));
    }

    @Test
    public void timeoutNoticeShowsItsDialog() {
        startApp();
        // what ConnectTimeoutTask sends when no answer came within config "317" seconds
        ServiceLocator.getNetworkService().getFallbackManager().dispatchMessage(new Envelope(65026, 13));
        press(waitFor("超时"), DialogInterface.BUTTON_NEGATIVE);
    }

    @Test
    public void orderBeforeSigningInShowsTheSignInNoticeWhoseButtonOpensLogin() {
        EQHexin main = startApp();
        java.util.ArrayList<View> tabs = new java.util.ArrayList<>();
        main.getWindow().getDecorView().findViewsWithText(tabs, "交易", View.FIND_VIEWS_WITH_TEXT);
        tabs.get(0).performClick();
        assertTrue(idleUntil(10000, () -> top() == 2710 && main.getWindow().getDecorView().findViewWithTag("ctrl_6") != null));
        ((TextView) main.getWindow().getDecorView().findViewWithTag("ctrl_1")).setText("600001");
        ((TextView) main.getWindow().getDecorView().findViewWithTag("ctrl_3")).setText("10.00");
        ((TextView) main.getWindow().getDecorView().findViewWithTag("ctrl_4")).setText("100");
        main.getWindow().getDecorView().findViewWithTag("ctrl_6").performClick();
        // the stand-in's notice carries text id 2003, which PageController2 turns into the sign-in dialog
        press(waitFor("请先登录"), DialogInterface.BUTTON_NEUTRAL);
        assertTrue(idleUntil(10000, () -> top() == 2012));
    }

    @Test
    public void backOnLastFrameAsksToExitAndOkExits() {
        EQHexin main = startApp();
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idleUntil(300, () -> false);
        assertEquals(2281, top());
        View content = ((PopupDialog) EQHexin.frameManager.getTopController()).getPopupView().getContentView();
        java.util.ArrayList<View> exit = new java.util.ArrayList<>();
        content.findViewsWithText(exit, "退出", View.FIND_VIEWS_WITH_TEXT);
        exit.get(exit.size() - 1).performClick();
        press(waitFor("退出"), DialogInterface.BUTTON_POSITIVE);
        assertTrue(main.isFinishing());
    }

    @Test
    public void lostNetworkDisconnectsAndItsReturnReconnects() {
        final EQHexin main = startApp();
        final CommunicationManager link = ServiceLocator.getNetworkService().getDataStore();
        assertTrue(idleUntil(15000, () -> link.connected));
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idleUntil(300, () -> false);
        assertEquals(main.getString(R.string.network_change_nonetwork), ShadowToast.getTextOfLatestToast());
        assertFalse(link.connected);

        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(cm).setActiveNetworkInfo(wifi);
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        final String connected = main.getString(R.string.network_connect_successfully);
        assertTrue(idleUntil(15000, () -> connected.equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(link.connected);
    }
}
