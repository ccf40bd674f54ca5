package unnamed;

import java.util.Iterator;

/**
 * 页面容器接口,可存放多个容器对象
 */
public interface PageNaviContainer extends PageController {

    /**
     * 添加子控件
     * 
     * @param child
     */
    void addChild(PageController child);

    /**
     * 获取页面中对象的Iterator
     */
    Iterator iterator();

    /**
     * 重绘容器的视图
     */
    void invalidate();
}
