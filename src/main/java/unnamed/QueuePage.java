package unnamed;

/**
 * 队列页面
 */
public class QueuePage extends QueueContainerBase {

    public QueuePage() {
        // Requires the ServiceLocator instance to be a NetworkAppFrame whose controller is a Core.
        NetworkAppFrame app = (NetworkAppFrame) ServiceLocator.getInstance();
        Core core = (Core) app.getController();
        dispatcher = new PageQueueContainer(core.getContext());
        dispatcher.setSelectable(false);
        dispatcher.setOwner(this);

        pages = new Model();
    }

    /**
     * 更新容器模型, 实例化头部页面和各个子页面
     * @param model model
     */
    @Override
    public void setModel(Model model) {
        super.setModel(model);

        ModelCache modelCache = ServiceLocator.getInstance().getModelCache();
        // Only class type 3006 models are expanded.
        if (modelCache != null && model != null && model.getClassType() == 3006) {

            int nPageCount = 0; //页面数
            ItemFactory service = ServiceLocator.getDataService();
            ListRef modelRef = (ListRef) model;

            int headId = modelRef.getHeadId();
            // A head id of 0 means no header.
            if (headId != 0) {
                ModelElement model2 = modelCache.getModel(headId);
                if (model2 != null && model2 instanceof IndexNode) {
                    ButtonPage headModel = (ButtonPage) service
                            .createDetailItem((IndexNode) model2, getFrameId(),
                                    modelRef.getId());

                    // Display state 3 sets the header's display mode to 7.
                    headModel.setDisplayState(3);
                    ContainerView view = headModel.getContainerView();
                    dispatcher.setHeader(view);
                }
            }
            int childCount = modelRef.getChildCount();
            for (int i = 0; i < childCount; ++i) {
                Model m2 = modelCache.getModel(modelRef.getChildId(i));
                if (m2 != null) {
                    // Children of type 3005 become file pages and type 3006 become nested list
                    // pages. Missing children and other types are skipped.
                    if (m2.getClassType() == 3005) {
                        addPage(service.createFileItem((DrawerContainerModel) m2, getFrameId(),
                                pageIndex));
                        ++nPageCount;
                    } else if (m2.getClassType() == 3006) {
                        addPage(service.createListItem((ListRef) m2, getFrameId(),
                                pageIndex));
                        ++nPageCount;
                    }
                }
            }
            pagesId = modelRef.getPageId();
            // The event handler is looked up by the page id just read from the model.
            EventHandler eventHandler = ServiceLocator.getCacheService()
                    .getEventHandler(pagesId);
            dispatcher.setEventHandler(eventHandler);
            String pageName = "pageQueueContainer#" + getFrameId();
            dispatcher.setName(pageName);
        }
    }
}
