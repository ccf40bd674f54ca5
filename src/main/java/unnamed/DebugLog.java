package unnamed;

public final class DebugLog extends LogUtil {
    private DebugLog() {
    }
}
