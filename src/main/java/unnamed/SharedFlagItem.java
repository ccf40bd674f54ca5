/*
 * A StockIconItem whose flag is one static value, so setting it on any instance or through
 * setSharedFlag changes isFlag for all of them.
 */
package unnamed;

public class SharedFlagItem extends StockIconItem {
    protected static boolean sharedFlag = false;
    protected boolean localFlag = false;

    public static void setSharedFlag(boolean z) {
        sharedFlag = z;
    }

    public static void resetSharedFlag() {
        sharedFlag = false;
    }

    @Override
    public void setFlag(boolean z) {
        sharedFlag = z;
    }

    @Override
    public boolean isFlag() {
        return sharedFlag;
    }
}
