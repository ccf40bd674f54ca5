/*
 * A frame list for choice models of class type 3003. Each child model of class type 3004 becomes a
 * sub-page through addController. A FrameQueueNaviBar shows titles, descriptions and sort names,
 * and a ScrollablePageContainer scrolls between the sub-pages. The constructor wires the container
 * to a FrameQueueLayout and makes this page its listener. setModel fills the sub-pages and gives
 * the selected index to both the container and the navi bar. Item actions and refresh arguments go
 * to the navi bar, and changeView scrolls only to a valid index that differs from the current one.
 */
package unnamed;

import java.util.ArrayList;

/**
 * 帧队列页面，为每个子项创建子页面并生成侧栏导航
 */
public class FrameQueuePage extends FrameList {

    /**
     * 构造方法
     */
    public FrameQueuePage() {
        dispatcher = new ScrollablePageContainer();
        if (dispatcher != null)
        {
            FrameQueueLayout activityLayout = new FrameQueueLayout();
            dispatcher.setEventHandler(activityLayout);
            dispatcher.setListener(this);
        }
        // Starts empty; changeView checks indices against it.
        this.controllers = new ArrayList();
    }

    /**
     * 创建侧栏导航
     *
     * @param title       各子页标题
     * @param description 各子页描述
     * @param navi        排序名称表
     */
    private void initFrameInfo(String[] title, String[] description, String[][] navi)
    {
        // Pass currentIndex only after setModel has set it from the selected index, so the
        // navi bar starts on that child.
        display = new FrameQueueNaviBar(title, description, navi, currentIndex);
        // The same bar object is both this page's display and the container's navi bar.
        dispatcher.setNaviBar((FrameQueueNaviBar) display);
    }

    @Override
    public void onItemAction(int position, String deltaPos, String deltaPixels)
    {
        // display is assigned in this class only by initFrameInfo, which runs only for class
        // type 3003 models.
        display.onResult(position, deltaPos, deltaPixels);
    }

    /**
     * 更新容器模型, 实例化数据模型和容器
     *
     * @param model model
     */
    @Override
    public void setModel(BasicRecord model) {
        super.setModel(model);

        ModelCache modelCache = ServiceLocator.getNetworkService().getToasts();
        if (model != null && modelCache != null) {
            int nClassType = model.getClassType();

            if (nClassType == 3003)
            {
                ChoiceNode choiceNode = (ChoiceNode) model;
                StringBuffer strAddPara = new StringBuffer();
                // For example, a count of 8 gives "frameQueueId=8#". The tag is passed to every
                // sub-page through getTag.
                strAddPara.append("frameQueueId=")
                          .append(choiceNode.getCount())
                          .append("#");
                setTag(strAddPara.toString());

                int amount = choiceNode.getValueCount();
                String[] names = new String[amount];
                GridItem[] mkts = new GridItem[amount];
                ItemFactory dataServ = ServiceLocator.getDataService();
                for (int i = 0; i < amount; i++) {
                    // A child that is missing, or not of class type 3004, leaves a null slot in
                    // mkts that is skipped later. setPosition receives the total count and this
                    // index.
                    BasicRecord tpModel = modelCache.getModel(choiceNode.getValueAt(i));
                    if (tpModel != null && tpModel.getClassType() == 3004) {
                        GridItem tpMkt = (GridItem) tpModel;
                        tpMkt.setPosition(amount, i);
                        mkts[i] = tpMkt;
                    }
                }

                StatePacket param = choiceNode.getMetadata();
                // The descriptions are read whether or not metadata exists.
                String[] strStockNames = choiceNode.applyMetadata();
                String[][] strSortName;
                if (param != null) {
                    // The handlers receive the full mkts array, including any null slots.
                    PacketDispatcher.dispatchToClassHandlers(param, choiceNode, mkts);
                    strSortName = PacketDispatcher.buildTextTable(param, choiceNode);
                } else {
                    // 没有参数时使用默认的排序名称
                    strSortName = new String[amount][2];
                    // Fills an amount-by-2 table for the navi bar.
                    NavigationUtils.fillMarketSortNames(choiceNode, strSortName, strStockNames);
                }

                // 添加子页
                for (int i = 0; i < amount; i++) {
                    if (mkts[i] != null) {
                        // names keeps one slot per child, null where no sub-page was made, while
                        // addController receives only the pages that were made.
                        names[i] = mkts[i].getTextValue();
                        addController(dataServ.createPageItem(mkts[i], getTag(), false));
                    }
                }
                String pageName = "frameQueueContainer#" + getFrameId();
                dispatcher.setName(pageName);

                if (model instanceof ChoiceNode)
                {
                    // The selected index reaches the container and currentIndex before
                    // initFrameInfo reads it.
                    currentIndex = ((ChoiceNode) model).getSelected();
                    dispatcher.setIndex(currentIndex);
                }
                initFrameInfo(names, strStockNames, strSortName);
            }
        }
    }

    /**
     * 刷新页面
     */
    @Override
    protected void onPageRefresh(Argument arg) {
        // Refresh arguments reach the navi bar only when this page's id is a market sort type.
        if (NavigationUtils.isMarketSortType(getId())) {
            display.onMessage(arg);
        }
    }

    /**
     * 切换到不同的子页
     */
    @Override
    public void changeView(int frameContainerId) {
        if (controllers == null)
            return;
        // currentIndex is not changed here. For example, with 3 controllers, an id of 3 or -1
        // returns without scrolling.
        if (this.currentIndex == frameContainerId) {
            return;
        }
        if (frameContainerId >= controllers.size() || frameContainerId < 0) {
            return;
        }
        dispatcher.scrollToScreen(frameContainerId);
    }
}
