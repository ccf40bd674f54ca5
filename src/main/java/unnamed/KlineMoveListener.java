/*
 * Callback given the current index and the previous index on a move.
 */
package unnamed;

public interface KlineMoveListener {
	void onKlineMove(int index, int pre_index);  
}
