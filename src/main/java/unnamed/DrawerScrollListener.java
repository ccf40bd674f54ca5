package unnamed;

/**
 * 抽屉滚动开始/停止的监听器，即ScrollStateListener
 */
public interface DrawerScrollListener extends ScrollStateListener {
}
