/*
 * Single callback that receives a count through frameStackChanged.
 */
package unnamed;

// 帧堆栈侦听器
public interface FrameStackListener {
    void frameStackChanged(int count);
}
