/*
 * Callback receiving an attribute code together with a view's new position and size.
 */
package unnamed;

/**
 * 视图位置修改监听事件
 */

public interface PositionListener {
	void onPosition(int attr, int x, int y,int width,int height);  ///坐标修改事件
}
