/*
 * Callbacks for the start and the end of a fling; the end call carries an isClick flag.
 */
package unnamed;

public interface FlingListener {
    void onFlingEnded(boolean isClick);

    void onFlingStarted();
}
