/*
 * Three callbacks with no arguments, for foreground, background and removal.
 */
package unnamed;

// 生命周期侦听接口
public interface LifecycleListener {
    void onForeground();
    void onBackground();
    void onRemoved();
}
