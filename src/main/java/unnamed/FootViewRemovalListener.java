package unnamed;

/**
 * 删除底部按钮监听器
 */
public interface FootViewRemovalListener {

	/**
	 * 删除底部按钮
	 */
	void removeFootView();
}
