/*
 * Single callback interface, invoked with no arguments, for a drawer that has opened.
 */
package unnamed;

public interface DrawerOpenedListener {
    void onDrawerOpened();
}
