/*
 * Abstract base for page containers: it holds a name and the parent EventHandler given by
 * setEventHandler, and reaches the on-screen ViewGroup through that handler, which it treats as a
 * PageLayout. Subclasses find their views with getLayoutView. Until setEventHandler has run,
 * getLayoutView logs and returns null, and invalidate then does nothing.
 */
package unnamed;

import android.view.ViewGroup;

/**
 * 容器基类
 */
public abstract class BaseContainer implements PageController {

    /**
     * 父容器
     */
    protected EventHandler parentLayout;

    /**
     * 容器名字
     */
    protected String containerName = "EQContainer";

    /**
     * Orientation changes are ignored by default; containers that need a new layout override this.
     */
    @Override
    public void screenOrientationChanged(ChannelGroup orientation) {
    }

    @Override
    public String getName() {
        return containerName;
    }

    @Override
    public void setName(String name) {
        containerName = name;
    }

    @Override
    public int getClassType() {
        // The containers shown here override this with their own codes.
        return 1500;
    }

    /**
     * 获取父容器的布局
     */
    public ViewGroup getLayoutView() {

        ViewGroup viewGroup = null;

        if (parentLayout != null) {
            // The parent handler must be a PageLayout, or this cast throws ClassCastException.
            viewGroup = ((PageLayout) parentLayout).getContainer();
        } else {
            String strTag = "TAG";
            String strError = "getSysLayout layout is null";
            LogUtil.log(strTag, strError);
        }

        return viewGroup;
    }

    public void invalidate() {
        ViewGroup viewGroup = getLayoutView();
        if (viewGroup != null) {
            viewGroup.invalidate();
        }
    }

    @Override
    public void setEventHandler(EventHandler eventHandler) {
        parentLayout = eventHandler;
    }
}
