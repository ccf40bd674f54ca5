/*
 * Callback receiving a new width and an int type code.
 */
package unnamed;

public interface WidthChangeListener {
	void onWidthChange(int width,int type);
}
