package unnamed;

import android.util.Log;

/** Logging over android.util.Log, switched on and off as a whole; Log2 and DebugLog are its other names. */
public class LogUtil {
    private static boolean enabled = true;

    protected LogUtil() {
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void switchLog() {
        enabled = !enabled;
    }

    public static void log(String tag, String msg) {
        if (enabled) Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        log(tag, msg);
    }

    public static void debug(String tag, String msg) {
        log(tag, msg);
    }

    public static void trace(String tag, String msg) {
        if (enabled) Log.v(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        if (enabled) Log.i(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        if (enabled) Log.e(tag, String.valueOf(msg));
    }
}
