package unnamed;

/**
 * from stays the starting index while to follows the drag.
 */
public interface DragListener {
	/**
	 * 拖动一个item时会被调用
	 * 
	 * @param from
	 *            移动的item开始的位置
	 * @param to 　
	 *            当前移动到的位置
	 */
	void drag(int from, int to);
}
