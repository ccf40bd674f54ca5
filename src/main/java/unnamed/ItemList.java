/*
 * Adds indexed item storage and a display mode on top of the PageController contract.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 页面列表对象接口
 */
public interface ItemList extends PageController {

    /**
     * 添加列表项
     * 
     * @param item
     */
    void addItem(ComponentModel item);

    /**
     * @param index
     */
    EqModelAccess getItem(int index);

    /**
     * The iterator and the list are raw types, so callers cast the elements themselves.
     */
    Iterator iterator();

    /**
     * @param index
     */
    void removeAt(int index);

    ArrayList getItems();

    void setDisplayMode(int displayMode);
}
