/*
 * A page queue for range models of class type 3006. The constructor creates a non-selectable
 * PageQueueContainer on the activity and makes this page its listener. setModel can build a header
 * ButtonPage from the subtype id. It then adds one page per child of class 3005 (a file item) or
 * 3006 (a group item), passing the frame metadata to each found child first. Finally it looks up
 * the EventHandler by the model's flags and names the container.
 */
package unnamed;

/**
 * 队列页面
 */
public class QueuePage extends PageQueue {

    /**
     * Flags of the last class-3006 model, used to pick the container's EventHandler.
     */
    private int pagesId;

    public QueuePage() {
        // Requires the network service to be a NetworkAppFrame whose UI manager is an AndroidUiManager.
        NetworkAppFrame app = (NetworkAppFrame) ServiceLocator.getNetworkService();
        // The network service's event bus must be an AndroidUiManager to supply the activity.
        AndroidUiManager core = (AndroidUiManager) app.getEventBus();
        dispatcher = new PageQueueContainer(core.getActivity());
        dispatcher.setSelectable(false);
        dispatcher.setListener(this);

        pages = new java.util.ArrayList();
    }

    /**
     * 更新容器模型, 实例化头部页面和各个子页面
     * @param model model
     */
    @Override
    public void setModel(BasicRecord model) {
        super.setModel(model);

        ModelCache modelCache = ServiceLocator.getNetworkService().getToasts();
        if (modelCache != null && model != null && model.getClassType() == 3006) {

            int nPageCount = 0; //页面数
            ItemFactory service = ServiceLocator.getDataService();
            RangeNode modelRef = (RangeNode) model;

            int headId = modelRef.getSubtype();
            // A subtype of 0 means no header.
            if (headId != 0) {
                ModelElement model2 = modelCache.getModel(headId);
                if (model2 != null && model2 instanceof ExtendedIndexNode) {
                    // The created item must be a ButtonPage. Display state 3 puts its container in
                    // display mode 7, and it is started before its view is made.
                    ButtonPage headModel = (ButtonPage) service
                            .createDetailItem((ExtendedIndexNode) model2, getTag(),
                                    modelRef.getCount());

                    headModel.setDisplayState(3);
                    headModel.ensureStarted();
                    PageController view = headModel.createView();
                    dispatcher.setHeader(view);
                }
            }
            int childCount = modelRef.getValueCount();
            for (int i = 0; i < childCount; ++i) {
                BasicRecord m2 = modelCache.getModel(modelRef.getValueAt(i));
                // the frame's packet (its stock) goes on to the pages, as TablePage2 hands it on
                if (m2 != null && modelRef.getMetadata() != null) {
                    PacketDispatcher.dispatchToSetHandlers(modelRef.getMetadata(), new ModelElement[]{(ModelElement) m2});
                }
                // A missing child is skipped without a page.
                if (m2 != null) {
                    if (m2.getClassType() == 3005) {
                        // Each child is created with the current currentIndex. Children of other
                        // class types are skipped, and nested 3006 children become group items.
                        addPage(service.createFileItem((IndexNode) m2, getTag(),
                                currentIndex));
                        ++nPageCount;
                    } else if (m2.getClassType() == 3006) {
                        addPage(service.createGroupItem((RangeNode) m2, getTag(),
                                currentIndex));
                        ++nPageCount;
                    }
                }
            }
            pagesId = modelRef.getFlags();
            EventHandler eventHandler = ServiceLocator.getCacheService()
                    .getEntryAt(pagesId);
            dispatcher.setEventHandler(eventHandler);
            String pageName = "pageQueueContainer#" + getFrameId();
            dispatcher.setName(pageName);
        }
    }
}
