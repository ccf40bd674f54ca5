package unnamed;

public final class DebugLog {
    private DebugLog() {
    }

    public static void log(String tag, String msg) {
        LogUtil.log(tag, msg);
    }
}
