/*
 * Holds a page's component models in order and finds the view for each model in the parent layout,
 * using a tag built from its index. DataPage creates it with one slot per child and adds the
 * models through addItem; the display mode stays -1 until it is set. reset runs once the views
 * exist: it attaches each model to its view, binds it by control id, records the views in
 * cachedComponents, and then passes the container to the parent handler.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 控件容器
 */
public class ComponentContainer extends BaseContainer implements ItemList {
    /**
     * 显示模式
     */
    private int displayMode;

    /**
     * Views found by the last reset, in the same order as components. It is null before the first
     * reset and holds null where no view was found.
     */
    ArrayList cachedComponents;

    /**
     * 存储控件模型
     */
    ArrayList components;

    /**
     *  构造方法
     */
    public ComponentContainer() {
        displayMode = -1;
        components = new ArrayList();
    }

    /**
     * 构造方法
     *
     * @param count 内部控件的个数
     */
    public ComponentContainer(int count) {
        displayMode = -1;
        components = new ArrayList(count);
    }

    @Override
    public Iterator iterator() {
        return components.iterator();
    }

    @Override
    public void addItem(ComponentModel item) {
        components.add(item);
    }

    /**
     * 获取组件，找不到时若容器只有一个控件则返回布局本身
     * @param index 组件编号
     * @return view
     */
    @Override
    public EqModelAccess getItem(int index) {
        EqModelAccess stockView = null;
        // The layout is used without a null check, so setEventHandler must have run before any
        // lookup.
        ViewGroup layout = getLayoutView();
        // Views are matched by the tag that ValueParser builds from the index, so the layout must
        // tag its views the same way.
        Object viewId = ValueParser.buildCtrlId(index);
        View view = layout.findViewWithTag(viewId);

        if (view instanceof EqModelAccess) {
            stockView = (EqModelAccess) view;
        } else if (view == null) {
            // Fallback for a single-component container whose layout is itself the EqModelAccess. A
            // tagged view that is not a EqModelAccess yields null.
            if (index == 0 && getCount() == 1) {
                if (layout instanceof EqModelAccess) {
                    stockView = (EqModelAccess) layout;
                }
            }
        }

        return stockView;
    }

    @Override
    public ArrayList getItems() {
        // Returns the live list, not a copy, so changes made by callers reach the container.
        return components;
    }

    @Override
    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    @Override
    public void removeAt(int index) {
        // ArrayList.remove shifts every later model down by one position.
        components.remove(index);
    }

    @Override
    public void reset() {
        // Rebuilt on every reset and sized to the current model count.
        cachedComponents = new ArrayList(components.size());
        for (int i = 0; i < components.size(); i++) {
            EqModelAccess view = getItem(i);
            // Each view gets its model when the page starts, so the first request names its control.
            if (view != null && view.getEqModel() != components.get(i)) {
                view.setEqModel((ComponentModel) components.get(i));
                ViewBinder.bindById(view, ((ComponentModel) components.get(i)).getCount());
            }
            // Null views are added too, so each position matches its model's index.
            cachedComponents.add(view);
        }
        // Called only after every view has been bound. parentLayout must be set here, because it
        // is dereferenced without a check.
        parentLayout.handleEvent(this);
    }

    @Override
    public void screenOrientationChanged(ChannelGroup orientation) {
        LogUtil.log("AndroidComponentContainer", "screenOrientationChanged() 1 containerId = " + getName());
        // Without a parent handler, only the first log line is written and no layout happens.
        if (parentLayout != null) {

            LogUtil.log("AndroidComponentContainer", "screenOrientationChanged() 2 containerId = " + getName());
            ((PageLayout) parentLayout).layoutForOrientation(this, orientation);
        }
    }

    @Override
    public int getCount() {
        return components.size();
    }

    @Override
    public int getClassType() {
        return 1501;
    }

    /**
     * 获取显示模式
     * @return displayMode displayMode
     */
    public int getDisplayMode() {
        return displayMode;
    }

    public ArrayList getCachedComponents() {
        return cachedComponents;
    }
}
