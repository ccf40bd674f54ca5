/*
 * Callback receiving a scroll distance as an int.
 */
package unnamed;

public interface ScrollDistanceListener {
	void scrollDistance(int distance);
}
