package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

import com.evtanix.plat.android.EQHexin;
import com.evtanix.plat.android.gpad.AndroidLogoActivity;
import com.evtanix.plat.android.gpad.sywg.R;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Splash, disclaimer, EQHexin and its first frame. */
public class StartTest extends AppTestBase {

    private static boolean agreed() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("simple_database", 0)
                .getBoolean("has_agree_disclaimer", false);
    }

    @Test
    public void firstStartAsksDisclaimerShowsMainFrameAndSecondStartSkipsIt() {
        AndroidLogoActivity splash = startSplash();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(agreed());
        agree(null);
        assertTrue(agreed());
        assertTrue(splash.isFinishing());

        EQHexin main = startMain(splash);
        assertEquals(2238, EQHexin.frameManager.getTopController().getId());
        assertNotNull(main.findViewById(android.R.id.content).findViewById(R.id.left_hangqing_drawer));

        ShadowDialog.reset();
        AndroidLogoActivity again = startSplash();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(EQHexin.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backOnTheLastFrameAsksToExitAndConfirmingFinishes() {
        EQHexin main = startApp();
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        idleUntil(1000, () -> true); // one idle pass
        PopupDialog exit = (PopupDialog) EQHexin.frameManager.getTopController();
        assertEquals(2281, exit.getId());
        assertTrue(exit.getPopupView().isShowing());
        ArrayList<View> quit = new ArrayList<View>();
        exit.getPopupView().getContentView().findViewsWithText(quit, "退出", View.FIND_VIEWS_WITH_TEXT);
        ArrayList<View> cancel = new ArrayList<View>();
        exit.getPopupView().getContentView().findViewsWithText(cancel, "退出程序", View.FIND_VIEWS_WITH_TEXT);
        assertEquals("one pair of buttons", 1, cancel.size());
        quit.get(0).performClick();
        idleUntil(1000, () -> true);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(idleUntil(10000, () -> main.isFinishing()));
    }

    @Test
    public void decliningTheDisclaimerFinishesTheSplash() {
        AndroidLogoActivity splash = startSplash();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idleUntil(1000, () -> true); // one idle pass
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(agreed());
    }
}
