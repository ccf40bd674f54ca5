package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtanix.plat.android.EQHexin;
import com.evtanix.plat.android.gpad.AndroidLogoActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Starts the app as the host would: the splash, the disclaimer, then EQHexin against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land")
public abstract class AppTestBase {

    @BeforeClass
    public static void startStandIns() throws Exception {
        StandIns.start();
    }

    /** Runs posted work on the main looper until the condition holds or the time is up. */
    public static boolean idleUntil(long millis, java.util.function.BooleanSupplier done) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return false;
    }

    /** Builds the splash and waits until it shows the disclaimer or starts the next activity. */
    public static AndroidLogoActivity startSplash() {
        final AndroidLogoActivity logo = Robolectric.buildActivity(AndroidLogoActivity.class).setup().get();
        idleUntil(10000, () -> ShadowDialog.getLatestDialog() != null
                || shadowOf(logo).peekNextStartedActivity() != null);
        return logo;
    }

    /** Presses the disclaimer's agree button as a first-time user would. */
    public static void agree(String screenshot) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        if (screenshot != null) {
            save(dialog.getWindow().getDecorView(), screenshot);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Follows the splash's started intent to EQHexin and idles until its first frame shows. */
    public static EQHexin startMain(Activity splash) {
        Intent next = shadowOf(splash).getNextStartedActivity();
        final EQHexin main = Robolectric.buildActivity(EQHexin.class, next).setup().get();
        idleUntil(10000, () -> main.findViewById(android.R.id.content) != null
                && ((android.view.ViewGroup) main.findViewById(android.R.id.content)).getChildCount() > 0);
        return main;
    }

    /** Whether a text view under v shows the text. */
    public static boolean shows(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Starts the app as a user would, agreeing to the disclaimer where it shows. */
    public static EQHexin startApp() {
        AndroidLogoActivity splash = startSplash();
        if (ShadowDialog.getLatestDialog() != null) {
            agree(null);
        }
        return startMain(splash);
    }

    /** Taps the shown view under the activity's window whose text is exactly text, as a user would. */
    public static void tapText(Activity main, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<View>();
        main.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (((TextView) view).getText().toString().trim().equals(text) && view.isShown()) {
                // a tap on a text that takes no clicks reaches the clickable view holding it
                while (!view.isClickable() && view.getParent() instanceof View) {
                    view = (View) view.getParent();
                }
                view.performClick();
                return;
            }
        }
        throw new AssertionError("nothing shows " + text);
    }

    /** Touches the view's visible centre through its window, as a finger would: a hidden or covered view fails. */
    public static void tap(View view) {
        android.graphics.Rect shown = new android.graphics.Rect();
        if (!view.getGlobalVisibleRect(shown) || shown.isEmpty()) {
            throw new AssertionError("not shown: " + view);
        }
        View root = view.getRootView();
        long t = android.os.SystemClock.uptimeMillis();
        for (int action : new int[] {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, action, shown.exactCenterX(), shown.exactCenterY(), 0));
        }
        // a list performs an item's click once the pressed state has shown
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
    }

    public static void save(View view, String name) {
        int w = view.getWidth() > 0 ? view.getWidth() : 1280;
        int h = view.getHeight() > 0 ? view.getHeight() : 800;
        if (view.getWidth() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            w = Math.max(1, view.getMeasuredWidth());
            h = Math.max(1, view.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File("target", name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
