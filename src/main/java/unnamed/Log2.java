package unnamed;

import android.util.Log;

public final class Log2 extends LogUtil {
    private Log2() {
    }

    public static void print(String tag, String msg) {
        log(tag, msg);
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    public static void logError(String tag, String msg, Throwable t) {
        if (isEnabled()) Log.e(tag, String.valueOf(msg), t);
    }
}
