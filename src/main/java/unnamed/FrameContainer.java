/*
 * Routes messages, price-table updates and lifecycle calls from a container frame to its child
 * frames, and sends page requests built from those children to the network service. Children are
 * added with addChild, which also puts each child's view into layout, so layout must be set before
 * the first call. handleMessage, onMessage and applyUpdate pick children by id or class type and
 * forward data to them, while lifecycle calls move frameState and trigger sendPageDisplay,
 * sendContent or sendNext. The dirty flag, set when data or texts change, decides whether a resume
 * from pause sends a fresh request.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Child frames are kept in insertion order, and each child's view is added to layout in the same
 * order. frameState.value is 1 after setModel, 2 after onPause, 3 after onResume and 4 after
 * onStop.
 */
public abstract class FrameContainer extends BaseFrame {

    /**
     * Child frames are held as raw objects and cast to BaseFrame on use. The list is null until
     * the first addChild, and getChildById, reload, refreshChildren and the lifecycle methods
     * expect it to exist.
     */
    protected ArrayList children;
    protected ListNode dataSource;
    protected PageNaviContainer layout;
    protected ProgressListener eventSink;
    protected boolean visible;
    /**
     * Set by markDirty and cleared on each onResume; while it is clear, a resume from pause asks
     * for the page without the new-page flag.
     */
    protected boolean dirty;

    protected int handlerId;

    @Override
    public void onIndex(int index) {
        if(this.stackPosition != index) {
            this.stackPosition = index;
        }
    }

    public abstract void setFrameId(int id);

    public abstract void setIndex(int id);

    /**
     * stackPosition starts at the menu's current index, read from the network service's
     * MenuConfig.
     */
    public FrameContainer() {
        // New frames start visible.
        visible = true;
        stackPosition = ServiceLocator.getNetworkService().getCamera().getCurrentIndex();
    }

    public void setVisible(boolean flag) {
        visible = flag;
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * Wraps the text in a Report addressed to this frame's id with code 65536; a null text sends
     * nothing.
     */
    private void sendRequest(String text, boolean isNew) {
        if(text != null) {
            Report command = new Report(getId(), 65536, text);
            ServiceLocator.getNetworkService().openWindow(command, isNew);
        }

    }

    private void handleAction(ProductSpec value) {
        // An action with arguments resolves them against the model into up to three texts for
        // applyText and marks the frame dirty. A navigation value is handed to the direct child
        // with its target id, but only when that child is a PageNavi.
        if(value.isAction() && value.hasArguments()) {
            String[] arrField = NavigationUtils.getSortArgs(value.getArguments(), getModel());
            if(arrField != null) {
                String text1 = null, text2 = null, text3 = null;
                // Texts past the third are ignored and missing ones stay null, so {"A","B"} gives
                // applyText("A", "B", null).
                if(arrField.length > 2) {
                    text1 = arrField[0];
                    text2 = arrField[1];
                    text3 = arrField[2];
                } else if(arrField.length == 2) {
                    text1 = arrField[0];
                    text2 = arrField[1];
                } else if(arrField.length == 1) {
                    text1 = arrField[0];
                }
                this.applyText(text1, text2, text3);
                markDirty();
            }
        } else if(value.isNavigation()) {
            BaseFrame ret = findChild(value.getTargetId());
            if(ret != null && ret instanceof PageNavi) {
                ((PageNavi) ret).handleAction(value);
            }
        }
    }


    /**
     * Checks direct children in list order and returns the first page found. A Page (type 2001)
     * matches when its model's count equals targetRef, a PageQueue (2002) or PageNavi (2009) is
     * asked by id, and other types and null entries are skipped. Returns null when nothing matches
     * or there are no children.
     */
    public Page findLink(int targetRef) {
        Page ret = null;

        if(children != null) {
            int size = children.size();
            BaseFrame frameBase;
            int classType;

            for(int index = 0; index < size; index++) {
                frameBase = (BaseFrame) children.get(index);
                if(frameBase == null) {
                    continue;
                }
                classType = frameBase.getClassType();
                switch(classType) {
                    case 2001:
                        ret = (Page) frameBase;
                        if(ret.getModel() != null && ret.getModel().getCount() == targetRef) {
                            break;
                        }
                        ret = null;
                        break;
                    case 2002:
                        ret = ((PageQueue) frameBase).findPageById(targetRef);
                        break;
                    case 2009:
                        ret = ((PageNavi) frameBase).getPageById(targetRef);
                        break;
                    default:
                        ret = null;
                        break;
                }
                if(ret != null) {
                    break;
                }
            }
        }
        return ret;
    }

    /**
     * Code 9 carries a ProductSpec for handleAction, and code 3 carries a DataBlock2 that is
     * applied to the page findLink returns for its page id. Other codes and null values are
     * ignored.
     */
    public void handleMessage(ValueHolder message) {
        final int what = message.getCode();
        if(what == 9 && message.getValue() != null) {
            handleAction((ProductSpec) message.getValue());
        } else if(what == 3 && message.getValue() != null) {
            DataBlock2 priceTable = (DataBlock2) message.getValue();
            Page page = this.findLink(priceTable.getPageId());
            if(page != null) {
                page.applyCommand(priceTable);
            }
        }
    }

    public void handleInput(CounterItem item) {
        // Acts only for a GridItem or ValueNode model and a holder with code 6. The input string
        // becomes the extra argument of the Page child whose id equals item.third, and the other
        // children are left alone.
        if(this.model instanceof GridItem || this.model instanceof ValueNode) {
            ValueHolder holder = item.getHolder();
            if(holder.getCode() == 6) {
                String input = (String) holder.getValue();
                int size = children.size();
                BaseFrame frameBase;
                for(int index = 0; index < size; index++) {
                    frameBase = (BaseFrame) children.get(index);
                    if(frameBase != null && frameBase.getClassType() != 2002) {
                        if(frameBase.getClassType() == 2001) {
                            if(frameBase.getId() == item.third) {
                                ((ModelElement) ((Page) frameBase).getModel()).setExtra(new Argument(null, input));
                            }
                        }
                    }
                }
            }

        }
    }


    @Override
    public void onEvent(StateEvent event) {
        // The target child id comes from event.third, or from event.fourth when third is 0; when
        // both are 0 the event goes nowhere.
        int inside = event.third;
        if(inside == 0) {
            inside = event.fourth;
        }
        if(inside != 0) {
            BaseFrame frameBase = getChildById(inside);
            frameBase.onEvent(event);

        }
    }

    @Override
    public void setModel(BasicRecord baseItem) {
        super.setModel(baseItem);
        // Marks the frame as newly set up, so its next onResume takes the first-show path.
        frameState.value = 1;
    }

    public void addChild(BaseFrame child) {
        if(child != null) {
            if(children == null) {
                children = new ArrayList();
            }
            children.add(child);
            // The parent link is set before createView is called on the child.
            child.parentFrame = this;
            PageController view = child.createView();
            layout.addChild(view);
        }
    }

    public void applyText(String firstText, String secondText, String thirdText) {
        // Only a frame inside a FrameList has a sink, which shows the texts in its navi bar.
        if(eventSink != null) {
            eventSink.onProgress(firstText, secondText, thirdText);
        }
    }

    @Override
    public void onMessage(Argument edata) {
        String title;
        // Only a GridItem model reacts. An edata code equal to the current subtitle changes
        // nothing; otherwise edata is stored on the model and forwarded to every Page, PageQueue
        // and PageNavi child, and the frame is marked dirty so the next resume sends a fresh
        // request.
        if(this.model instanceof GridItem) {
            title = edata.code;
            if(getSubtitle() == null || !getSubtitle().equals(title)) {
                ((GridItem) this.model).setExtra(edata);
                int size = children.size();
                BaseFrame childFrame;
                for(int index = 0; index < size; index++) {
                    childFrame = (BaseFrame) children.get(index);
                    if(childFrame != null) {
                        if(childFrame.getClassType() == 2002) {
                            ((PageQueue) childFrame).onMessage(edata);
                        } else if(childFrame.getClassType() == 2001) {
                            ((Page) childFrame).onMessage(edata);
                        } else if(childFrame.getClassType() == 2009) {
                            childFrame.onMessage(edata);
                        }
                    }
                }
                markDirty();
            }
        }
    }

    /**
     * Each key must be a direct child id. Type 1 switches navigators by mapCode and forwards the
     * argument. Types 2-4, 10 and 13 switch navigators to the entry amount. Types 5-9, 11 and 12
     * switch by mapped value and forward an argument. All three branches request the next data
     * when the table is flagged. Other types are ignored.
     */
    public void applyUpdate(PriceTable priceTable) {
        int updateType = priceTable.getMode();
        int count = priceTable.size();
        ValueHolder value;
        int classType = 0;
        BaseFrame child;
        switch(updateType) {
            case 1:
                for(int i = 0; i < count; i++) {
                    int childId = priceTable.getKey(i);
                    // Only entries whose alt value is 1 act, and only when the holder has code 1
                    // and holds a non-null Argument. A PageNavi child first switches to the page
                    // that mapCode gives for its top page's id and period and the argument's
                    // count.
                    int index = priceTable.getAltValue(i);
                    if(index == 1) {
                        value = priceTable.getHolder();
                        if(value != null && value.getCode() == 1) {
                            Argument args = (Argument) value.getValue();
                            if(args != null) {
                                child = getChildById(childId);
                                classType = child.getClassType();
                                if(classType == 2009) {
                                    PageNavi navi = (PageNavi) child;
                                    BaseFrame topPage = navi.getTop();
                                    int pageType = topPage.getPeriod2();
                                    navi.changePage(priceTable.mapCode(topPage.getId(), pageType, args.count));
                                }
                                if(classType == 2002 || classType == 2001 ||
                                        classType == 2009) {
                                    child.onMessage(args);
                                }
                            }
                        }
                    }
                }
                if(priceTable.isFlagged()) {
                    sendNext(true);
                }
                break;
            case 2:
            case 3:
            case 4:
            case 10:
            case 13: {
                value = priceTable.getHolder();
                StateEvent event = null;
                // A holder that is a StateEvent is passed on after the page change, but only to a
                // top page whose id equals the event's fourth field.
                if(value instanceof StateEvent) {
                    event = (StateEvent) value;
                }
                for(int i = 0; i < count; i++) {
                    int childId = priceTable.getKey(i);
                    child = getChildById(childId);
                    if(child.getClassType() == 2009) {
                        PageNavi navi = (PageNavi) child;
                        // The entry's amount is the page index to show; children in the table that
                        // are not PageNavi are skipped.
                        int pageIndex = priceTable.getAmount(i);
                        navi.changePage(pageIndex);
                        BaseFrame topPage = navi.getTop();
                        if(event != null && event.fourth == topPage.getId()) {
                            topPage.onEvent(event);
                        }
                    }
                }
                if(priceTable.isFlagged()) {
                    sendNext(true);
                }
                break;
            }

            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 11:
            case 12: {
                value = priceTable.getHolder();
                StateEvent event = null;
                if(value instanceof StateEvent) {
                    event = (StateEvent) value;
                }
                for(int i = 0; i < count; i++) {
                    int childId = priceTable.getKey(i);

                    child = getChildById(childId);
                    classType = child.getClassType();
                    BaseFrame topPage = null;
                    int pageType = child.getPeriod2();
                    if(classType == 2009) {
                        PageNavi navi = (PageNavi) child;
                        // A mapped value of 0 leaves the navigator on its current page and only
                        // logs.
                        int pageIndex = priceTable.getMappedValue(i, pageType);
                        if(pageIndex != 0) {
                            navi.changePage(pageIndex);
                        } else {
                            Log2.log("EQFrame", "changeDiaplayControllers() RIGHT_CONTROL_BOARD_CLICK pageNavi id = " + navi.getId());
                        }
                        topPage = navi.getTop();
                        if(event != null && event.fourth == topPage.getId()) {
                            topPage.onEvent(event);
                        }
                    }
                    Argument newArgs = null;
                    // A holder with code 1 supplies a copy of its Argument. Otherwise an Argument
                    // is built from the child's name, subtitle and period, and a child with a null
                    // or empty subtitle receives nothing.
                    if(value != null && value.getCode() == 1) {
                        newArgs = new Argument((Argument) value.getValue());
                    } else if(child.getSubtitle() != null && !child.getSubtitle().equals("")) {
                        newArgs = new Argument(child.getName(), child.getSubtitle(), pageType);
                    }
                    if(newArgs != null && (classType == 2002 || classType == 2001 ||
                            classType == 2009)) {
                        child.onMessage(newArgs);
                    }
                }
                if(priceTable.isFlagged()) {
                    sendNext(true);
                }
                break;
            }
            default:
                break;
        }

    }

    /**
     * getFirstText uses selector 1 and getSecondText uses selector 2; sendPageDisplay sends the
     * first and sendNext sends the second.
     */
    public String getFirstText(boolean withContext) {
        return PageFrameBuilder.buildRequestMessage(this, children, withContext, 1);
    }

    public String getSecondText(boolean withContext) {
        return PageFrameBuilder.buildRequestMessage(this, children, withContext, 2);
    }

    public void sendNext(boolean immediate) {
        String cmd = getSecondText(true);
        sendRequest(cmd, immediate);

    }

    public void sendPageDisplay(boolean isPageNew) {
        // The flag is passed to openWindow as the new-page flag. When no text can be built, only
        // the frame with id 2602 sends anything: an Envelope(65005, 16) to the fallback manager.
        final String text = getFirstText(true);
        if(text != null) {
            final Report command = new Report(getId(), 65536, text);
            ServiceLocator.getNetworkService().openWindow(command, isPageNew);
        } else if(getId() == 2602) {
            final Envelope value = new Envelope(65005, 16);
            ServiceLocator.getNetworkService().getFallbackManager().dispatchMessage(value);
        }
    }

    public void sendContent(boolean envelope) {
        // Sends the frame header built from the children rather than a request message.
        String value = PageFrameBuilder.buildFrameHeader(this, children);
        sendRequest(value, envelope);
    }

    /**
     * Unlike findChild, this expects a non-null list without null entries; it returns null when no
     * id matches.
     */
    public BaseFrame getChildById(int frameId) {
        int size = children.size();
        BaseFrame childItem;
        for(int i = 0; i < size; i++) {
            childItem = (BaseFrame) children.get(i);
            if(childItem.getId() == frameId) {
                return childItem;
            }
        }
        return null;
    }

    public BaseFrame findChild(int childId) {
        if(children != null) {
            int size = children.size();
            BaseFrame childItem;
            for(int i = 0; i < size; i++) {
                childItem = (BaseFrame) children.get(i);
                if(childItem != null && childItem.getId() == childId) {
                    return childItem;
                }
            }
        }
        return null;
    }

    @Override
    public PageController createView() {
        return layout;
    }

    @Override
    public void onStart() {
        layout.reset();
    }

    public void markDirty() {
        dirty = true;
    }

    @Override
    public int getFrameId() {
        // Gives Integer.MAX_VALUE when the model is neither a GridItem nor a ValueNode, which
        // includes a null model.
        int id = Integer.MAX_VALUE;
        if(model instanceof GridItem) {
            id = ((GridItem) model).getPrimaryIndex();
        } else if(model instanceof ValueNode) {
            id = ((ValueNode) model).getPrimaryIndex();
        }
        return id;
    }

    @Override
    public void reload() {
        int size = children.size();
        for(int index = 0; index < size; index++) {
            ((BaseFrame) children.get(index)).reload();
        }
    }

    @Override
    public void redraw() {
        layout.invalidate();
    }

    /**
     * Gives each child this frame's current subtitle through onTitle.
     */
    public void refreshChildren() {
        int size = children.size();
        BaseFrame childFrame;
        final String title = getSubtitle();
        for(int index = 0; index < size; index++) {
            childFrame = (BaseFrame) children.get(index);
            childFrame.onTitle(title);
        }
    }

    @Override
    public void onResume() {
        Log2.log("EQFrame", "onForeground()" + tag);
        // A frame that is already active or stopped ignores the call, so a repeated resume sends
        // nothing.
        if(frameState.value == 3 || frameState.value == 4) {
            return;
        }
        int size = children.size();
        for(int index = 0; index < size; index++) {
            ((BaseFrame) children.get(index)).onResume();
        }
        // Only the first resume after setModel passes titles down and asks each DataPage child for
        // data using the subtitle.
        if(frameState.value == 1) {
            refreshChildren();
            // a newly shown frame's pages show their locally kept data until the answer comes
            for(int index = 0; index < size; index++) {
                if(children.get(index) instanceof DataPage) {
                    ((DataPage) children.get(index)).sendRequest(getSubtitle());
                }
            }
        }
        // A resume from pause with no change gives false. A first show, or a pause followed by
        // markDirty, gives true.
        boolean shouldSend = true;
        if(frameState.value == 2 && !dirty) {
            shouldSend = false;
        }
        dirty = false;
        frameState.value = 3;

        sendPageDisplay(shouldSend);
    }

    /**
     * True only between onResume and the next onPause or onStop.
     */
    public boolean isActive() {
        return frameState.value == 3;
    }

    @Override
    public void onStop() {
        Log2.log("EQFrame", "onRemoved()   " + tag);
        // Stopping happens once, and later calls return at once. A GridItem model with options
        // sends its content before the children stop.
        if(frameState.value == 4) {
            return;
        }
        frameState.value = 4;
        if(model instanceof GridItem && ((GridItem) model).hasOptions()) {
            sendContent(false);
        }
        int size = children.size();
        for(int index = 0; index < size; index++) {
            ((BaseFrame) children.get(index)).onStop();
        }
    }

    @Override
    public void onPause() {
        Log2.log("EQFrame", "onBackground() " + tag);
        // Unlike onStop there is no guard, so each call resends content and pauses the children
        // again.
        frameState.value = 2;
        if(model instanceof GridItem && ((GridItem) model).hasOptions()) {
            sendContent(false);
        }
        int size = children.size();
        for(int index = 0; index < size; index++) {
            ((BaseFrame) children.get(index)).onPause();
        }
    }

    @Override
    public int getClassType() {
        return 2005;
    }


}
