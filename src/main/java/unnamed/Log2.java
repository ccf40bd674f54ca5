package unnamed;

import android.util.Log;

public final class Log2 {
    private Log2() {
    }

    public static void d(String tag, String msg) {
        LogUtil.log(tag, msg);
    }

    public static void debug(String tag, String msg) {
        LogUtil.log(tag, msg);
    }

    public static void log(String tag, String msg) {
        LogUtil.log(tag, msg);
    }

    public static void print(String tag, String msg) {
        LogUtil.log(tag, msg);
    }

    public static void trace(String tag, String msg) {
        LogUtil.trace(tag, msg);
    }

    public static void info(String tag, String msg) {
        LogUtil.info(tag, msg);
    }

    public static void e(String tag, String msg) {
        LogUtil.error(tag, msg);
    }

    public static void error(String tag, String msg) {
        LogUtil.error(tag, msg);
    }

    public static void logError(String tag, String msg, Throwable t) {
        if (LogUtil.isEnabled()) Log.e(tag, String.valueOf(msg), t);
    }
}
