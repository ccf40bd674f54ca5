/*
 * A container with optional left and right sliding drawers and a list of child controllers. On an
 * orientation change, it records which drawers are open in drawerState, has the parent PageLayout
 * lay it out again, and then opens or closes each drawer to match. reset resets each child in
 * insertion order and then passes the container to the parent handler. Direction 1 is the left
 * drawer and 2 the right; setDrawers must run first, and a null drawer is skipped everywhere.
 */
package unnamed;

import com.evtanix.plat.android.ui.component.AndroidSlidingDrawer;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 带左右抽屉的容器，1 表示左抽屉，2 表示右抽屉
 */
public class DrawerContainer extends BaseContainer implements PageNaviContainer {

    /**
     * 左抽屉
     */
    AndroidSlidingDrawer leftDrawer;

    /**
     * 右抽屉
     */
    AndroidSlidingDrawer rightDrawer;

    /**
     * 子容器
     */
    ArrayList drawerList;

    /**
     * 保存抽屉的打开状态
     */
    protected FlagSet drawerState;

    /**
     * 构造方法
     */
    public DrawerContainer()
    {
        drawerList = new ArrayList(3);
        // Flags 1 and 2 hold the saved open state of the left and right drawers. Only
        // saveDrawerState writes them.
        drawerState = new FlagSet();
    }

    /**
     * 设置左右抽屉
     * @param left 左抽屉
     * @param right 右抽屉
     */
    public void setDrawers(AndroidSlidingDrawer left, AndroidSlidingDrawer right)
    {
        leftDrawer = left;
        rightDrawer = right;
    }

    @Override
    public Iterator iterator()
    {
        return drawerList.iterator();
    }

    /**
     * 添加child
     * @param child child
     */
    @Override
    public void addChild(PageController child)
    {
        drawerList.add(child);
    }

    /**
     * 重新布局，并保持抽屉的打开状态
     * @param orientation 屏幕方向
     */
    @Override
    public void screenOrientationChanged(ChannelGroup orientation)
    {
        saveDrawerState();
        ((PageLayout) parentLayout).layoutForOrientation(this, orientation);
        restoreDrawerState();
    }

    /**
     * 打开抽屉
     */
    public void openDrawer(int direction)
    {
        // Any direction other than 1 or 2 does nothing. A drawer is opened only when it is closed.
        if (direction == 1)
        {
            if (leftDrawer != null)
            {
                if (!leftDrawer.isOpened())
                {
                    leftDrawer.open();
                }
            }
        }
        else if (direction == 2)
        {
            if (rightDrawer != null)
            {
                if (!rightDrawer.isOpened())
                {
                    rightDrawer.open();
                }
            }
        }
    }

    /**
     * 关闭抽屉
     */
    public void closeDrawer(int direction)
    {
        // Any direction other than 1 or 2 does nothing. A drawer is closed only when it is open.
        if (direction == 1)
        {
            if (leftDrawer != null)
            {
                if (leftDrawer.isOpened())
                {
                    leftDrawer.close();
                }
            }
        }
        else if (direction == 2)
        {
            if (rightDrawer != null)
            {
                if (rightDrawer.isOpened())
                {
                    rightDrawer.close();
                }
            }
        }
    }

    private void replaceInParent()
    {
        // Used only by reset, after every child has been reset.
        parentLayout.handleEvent(this);
    }

    /**
     * 保存当前的抽屉状态，在重新设置布局之前
     */
    private void saveDrawerState()
    {
        // A missing drawer leaves its flag as it was.
        if (leftDrawer != null)
        {
            if (leftDrawer.isOpened())
            {
                drawerState.enableFlag(1);
            }
            else
            {
                drawerState.disableFlag(1);
            }
        }
        if (rightDrawer != null)
        {
            if (rightDrawer.isOpened())
            {
                drawerState.enableFlag(2);
            }
            else
            {
                drawerState.disableFlag(2);
            }
        }
    }

    /**
     * 恢复左右抽屉的状态
     */
    private void restoreDrawerState()
    {
        if (leftDrawer != null)
        {
            // Goes through openDrawer and closeDrawer, which act only when the drawer's state
            // differs from the flag.
            if (drawerState.isFlagOne())
            {
                openDrawer(1);
            }
            else
            {
                closeDrawer(1);
            }
        }
        if (rightDrawer != null)
        {
            if (drawerState.isFlagTwo())
            {
                openDrawer(2);
            }
            else
            {
                closeDrawer(2);
            }
        }
    }

    /**
     * 重置所有子容器，再重置自身
     */
    @Override
    public void reset()
    {
        PageController componentList;
        // The update clause resets the child that the body just read, so each child is reset in
        // list order. Every child must be a PageController. An empty list still reaches
        // replaceInParent.
        for (Iterator it = iterator(); it.hasNext(); componentList.reset())
        {
            componentList = (PageController) it.next();
        }
        replaceInParent();
    }

    @Override
    public int getCount()
    {
        return drawerList.size();
    }

    @Override
    public int getClassType()
    {
        return 1502;
    }
}
