/*
 * Callback interface with a single no-argument method, onDrawerClosed, for implementers to supply.
 */
package unnamed;

public interface DrawerClosedListener {
    void onDrawerClosed();
}
