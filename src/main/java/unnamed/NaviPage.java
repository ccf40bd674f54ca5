/*
 * A navigation page whose container shows one ButtonPage at a time. setModel names the container
 * and opens the page given by the ArrayNode's subtype. showPage and replacePage build a page by
 * id, then set or replace the container's main controller, recording the id in history.value.
 * handleAction rewrites label texts and their edit models from the sort names when an action
 * targets the current page. Event 23 is forwarded to the parent frame.
 */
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
    public void onEvent(StateEvent event) {
        // Null events and any other codes are dropped.
        if (event != null && event.getCode() == 23) {
            getParentFrame().onEvent(event);
        }
    }

    @Override
    public void setModel(BasicRecord model) {
        super.setModel(model);
        // Only ArrayNode models name the container and open a page.
        if (model instanceof ArrayNode) {
            String strContainerId = "pageNaviContainer#" + getFrameId();
            dispatcher.setName(strContainerId);
            int classType = ((ArrayNode) model).getSubtype();
            openPage(classType);
        }
    }

    /**
     * 当前页收到动作时，更新标签控件的文字
     *
     * @param action action
     */
    @Override
    protected void handleAction(ProductSpec action) {
        int requestType = action.getTargetPageId();
        // Only actions aimed at the page recorded in history.value are handled.
        if (history.value == requestType) {
            PageController view = dispatcher.getCurrentContainer();
            if (view instanceof ComponentContainer) {
                ComponentContainer pageContainer = (ComponentContainer) view;
                // As in ButtonPage.setModel, codes are indices into the current container and
                // names are their texts. Both the label and its model get the text so they agree,
                // and each label's model must be an EqEditModel.
                ListPair sortArg = NavigationUtils.getSortParams(history.value);
                if (sortArg != null) {
                    int[] index = sortArg.getCodes();
                    String[] names = sortArg.getNames();
                    int size = index.length;
                    for (int i = 0; i < size; ++i) {
                        int ctrlIndex = index[i];
                        String nameStr = names[i];
                        EqModelAccess childView = pageContainer.getItem(ctrlIndex);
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
    protected void replacePage(int nPageId) {
        // Page id 0 is ignored. The id is recorded before the page is created, so it is kept even
        // when the result is not a ButtonPage.
        if (nPageId != 0) {
            this.history.value = nPageId;
            ItemFactory dataService = ServiceLocator.getDataService();

            BaseFrame page = dataService.createByType(nPageId, getTag(), getId());
            if (page instanceof ButtonPage) {
                // Unlike showPage, the page is not started before its view is made.
                PageController cont = page.createView();
                dispatcher.replaceMainController(cont);
            }
        }
    }

    /**
     * 打开页面
     */
    protected void showPage(int nPageId) {
        if (nPageId != 0) {
            this.history.value = nPageId;
            ItemFactory dataService = ServiceLocator.getDataService();
            BaseFrame page = dataService.createByType(nPageId, getTag(), getId());
            if (page instanceof ButtonPage) {
                // Started before its view is created.
                page.ensureStarted();
                PageController cont = page.createView();
                dispatcher.setMainController(cont);
            }
        }
    }

    @Override
    protected void onPageShown(int id) {
        // Shown and hidden both record the id they receive.
        this.history.value = id;
    }

    @Override
    protected void onPageHidden(int id) {
        this.history.value = id;
    }
}
