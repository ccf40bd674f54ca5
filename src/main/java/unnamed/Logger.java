package unnamed;

import android.util.Log;

/** Logs on behalf of a source object; the tag is its NamedSource/Tagged name. */
public class Logger {
    private static final Logger instance = new Logger();

    public static Logger getInstance() {
        return instance;
    }

    private static String tagOf(Object src) {
        if (src instanceof NamedSource) return ((NamedSource) src).getName();
        if (src instanceof Tagged) return ((Tagged) src).getTag();
        return src == null ? "Logger" : src.getClass().getSimpleName();
    }

    private static String text(Object msg) {
        return msg instanceof Throwable ? Log.getStackTraceString((Throwable) msg) : String.valueOf(msg);
    }

    public void log(Object src, Object msg) {
        if (LogUtil.isEnabled()) Log.d(tagOf(src), text(msg));
    }

    public void d(Object src, Object msg) {
        log(src, msg);
    }

    public void debug(Object src, Object msg) {
        log(src, msg);
    }

    public void warn(Object src, Object msg) {
        if (LogUtil.isEnabled()) Log.w(tagOf(src), text(msg));
    }

    public void error(Object src, Object msg) {
        if (LogUtil.isEnabled()) Log.e(tagOf(src), text(msg));
    }

    public void logError(Object src, Object msg) {
        error(src, msg);
    }

    public void logException(Object src, Object msg) {
        error(src, msg);
    }

    public void exception(Object src, Object msg) {
        error(src, msg);
    }
}
