package unnamed;

/**
 * android的判断滚动停止事件的监听器接口
 */
public interface ScrollStateListener {
    /**
     * 滚动开始
     */
    void onScrollStarted();
    
    /**
     * 滚动停止
     */
    void onScrollEnded();
}
