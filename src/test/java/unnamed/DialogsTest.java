package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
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
import com.evtanix.plat.android.ui.component.AndroidLoginLabel;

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

    /** Touches the shown view under the activity's window whose text is exactly text. */
    static void touchText(Activity main, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<View>();
        main.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (((TextView) view).getText().toString().trim().equals(text) && view.isShown()) {
                tap(view);
                return;
            }
        }
        throw new AssertionError("nothing shows " + text);
    }

    static View ctrl(Activity main, int i) {
        return main.getWindow().getDecorView().findViewWithTag("ctrl_" + i);
    }

    @Test
    public void userLoginByTheNavBarOrTheSignInNoticeShowsTheAccountOnTheLoginLabel() {
        EQHexin main = startApp();
        assertTrue(idleUntil(10000, () -> ServiceLocator.getNetworkService().toasts.sessionReady));
        touchText(main, "登录");
        assertTrue(idleUntil(10000, () -> top() == 2012 && ctrl(main, 4) != null && ctrl(main, 4).isShown()));
        save(main.getWindow().getDecorView(), "user_login.png");
        tap(ctrl(main, 4));
        assertTrue("取消 leaves the login", idleUntil(10000, () -> top() == 2238));

        // an order sent before signing in gets the stand-in's notice with text id 2003 (PageController2's sign-in dialog)
        touchText(main, "交易");
        assertTrue(idleUntil(10000, () -> top() == 2710 && ctrl(main, 6) != null && ctrl(main, 6).isShown()));
        ((TextView) ctrl(main, 1)).setText("600001");
        ((TextView) ctrl(main, 3)).setText("10.00");
        ((TextView) ctrl(main, 4)).setText("100");
        tap(ctrl(main, 6));
        tap(waitFor("请先登录").getButton(DialogInterface.BUTTON_NEUTRAL));
        assertTrue("its 确定 opens the login", idleUntil(10000, () -> top() == 2012 && ctrl(main, 3) != null && ctrl(main, 3).isShown()));

        ((TextView) ctrl(main, 1)).setText("10000001");
        ((TextView) ctrl(main, 2)).setText("654321");
        tap(ctrl(main, 3));
        tap(waitFor("用户名或密码错误").getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("a wrong password stays on the login", 2012, top());
        ((TextView) ctrl(main, 2)).setText("123456");
        tap(ctrl(main, 3));
        assertTrue("the account closes the login", idleUntil(10000, () -> top() == 2238));

        // the passport's account: the self-stock frame's login label and the editor's login row
        touchText(main, "自选");
        assertTrue(idleUntil(10000, () -> top() == 2015 && ctrl(main, 0) instanceof AndroidLoginLabel));
        assertEquals("10000001", ((TextView) ctrl(main, 0)).getText().toString());
        touchText(main, "编辑自选");
        assertTrue(idleUntil(10000, () -> top() == 2602 && ctrl(main, 3) instanceof AndroidLoginLabel && ctrl(main, 3).isShown()
                && ((TextView) ctrl(main, 3)).getText().toString().equals("10000001")));
        save(main.getWindow().getDecorView(), "user_login_label.png");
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
    public void exitPopupsButtonsEachAskToExitAndBackClosesThePopup() {
        EQHexin main = startApp();
        SettingsTest.back(main);
        assertEquals(2281, top());
        View content = ((PopupDialog) EQHexin.frameManager.getTopController()).getPopupView().getContentView();
        save(content, "exit_popup.png");
        // every button of the page (4206, 5046, 5062) opens the exit question: none promises to cancel
        java.util.ArrayList<View> cancel = new java.util.ArrayList<>();
        content.findViewsWithText(cancel, "取消", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(cancel.isEmpty());
        java.util.ArrayList<View> exit = new java.util.ArrayList<>();
        content.findViewsWithText(exit, "退出程序", View.FIND_VIEWS_WITH_TEXT);
        exit.get(0).performClick();
        press(waitFor("退出"), DialogInterface.BUTTON_NEGATIVE);
        assertFalse(main.isFinishing());
        SettingsTest.back(main);
        assertTrue("back closes the popup", idleUntil(3000, () -> top() == 2238));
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
        // a later broadcast while connected reconnects nothing and tells nothing again
        int toasts = ShadowToast.shownToastCount();
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idleUntil(1000, () -> false);
        assertEquals(toasts, ShadowToast.shownToastCount());
    }
}
