/*
 * Callback for dropping a moved item from one position to another.
 */
package unnamed;

public interface DropListener {
	/**
	 * 移动一个项目
	 */
	void drop(int from, int to);
}
