/*
 * Callback that removes the item at a position, and TouchFlingListener fires it.
 */
package unnamed;

public interface RemoveListener {

	/**
	 * 删除一个项目
	 */
	void remove(int which);
	
}
