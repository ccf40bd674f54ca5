package unnamed;

import com.evtanix.plat.android.ui.component.AndroidLabel;

/**
 * 导航页面
 */
public class NaviPage extends PageNavi {
    public NaviPage() {
        dispatcher = new PageNaviControllerContainer();
    }

    @Override
    public void onEvent(Event event) {
        // Only type 23 events go to the parent frame; all others are dropped.
        if (event != null && event.getType() == 23) {
            getParentFrame().onEvent(event);
        }
    }

    @Override
    public void setModel(Model model) {
        super.setModel(model);
        if (model instanceof DataRangeList) {
            String strContainerId = "pageNaviContainer#" + getFrameId();
            dispatcher.setName(strContainerId);
            // The container is named before the default page is loaded.
            int classType = ((DataRangeList) model).getDefaultPageId();
            loadPage(classType);
        }
    }

    /**
     * 当前页收到动作时，更新标签控件的文字
     *
     * @param action action
     */
    @Override
    protected void handleAction(Action action) {
        int requestType = action.getTargetPageId();
        // Acts only when the action targets the page currently shown.
        if (history == requestType) {
            ContainerView view = dispatcher.getCurrentContainer();
            if (view instanceof ComponentContainer) {
                ComponentContainer pageContainer = (ComponentContainer) view;
                SortArgs sortArg = NavigationUtils.getSortArgs(history);
                if (sortArg != null) {
                    int[] index = sortArg.getIndexes();
                    String[] names = sortArg.getNames();
                    // index and names are parallel and each index must be a position in the
                    // container.
                    int size = index.length;
                    for (int i = 0; i < size; ++i) {
                        int ctrlIndex = index[i];
                        String nameStr = names[i];
                        StockView childView = pageContainer.getItem(ctrlIndex);
                        // Labels get both their text and their model value. The cast requires each
                        // label's model to be an EqEditModel.
                        if (childView instanceof AndroidLabel) {
                            ((AndroidLabel) childView).setText(nameStr);
                            ((EqEditModel) ((EqEditModel) childView.getEqModel())).setValue(nameStr);
                        }

                    }

                }
            }
        }
    }

    /**
     * 更换显示页
     */
    @Override
    protected void changePage(int nPageId) {
        // Page id 0 is ignored. history changes even when the created page is not a ButtonPage.
        if (nPageId != 0) {
            this.history = nPageId;
            ItemFactory dataService = ServiceLocator.getDataService();

            BasePage page = dataService.createPage(nPageId, getFrameId(), getPageId());
            if (page instanceof ButtonPage) {
                ContainerView cont = page.getContainerView();
                // The container is replaced without calling onShow, unlike openPage.
                dispatcher.replaceContainer(cont);
            }
        }
    }

    /**
     * 打开页面
     */
    @Override
    protected void openPage(int nPageId) {
        if (nPageId != 0) {
            this.history = nPageId;
            ItemFactory dataService = ServiceLocator.getDataService();
            BasePage page = dataService.createPage(nPageId, getFrameId(), getPageId());
            if (page instanceof ButtonPage) {
                // onShow runs before the container is shown.
                page.onShow();
                ContainerView cont = page.getContainerView();
                dispatcher.showContainer(cont);
            }
        }
    }
}
