/*
 * Container page that lays its children out in a DrawerContainer and builds them from a GridItem
 * model. setModel resolves the model's value ids through the model cache into list, file and group
 * items. It can also add a detail view straight to the layout, and it picks the event handler and
 * data source. findLink searches the children for a page by model count. setFrameId and setIndex
 * open and close drawers, which needs layout to stay a DrawerContainer.
 */
package unnamed;

public class TablePage2 extends FrameContainer
{
    public TablePage2()
    {
        super();
        layout = new DrawerContainer();
    }

    @Override
    public Page findLink(int id)
    {
        int i = 0;
        Page result = null;
        if (children != null)
        {
            int count = children.size();
            while (i < count)
            {
                BaseFrame child = (BaseFrame) children.get(i);
                if (child != null)
                {
                    // Types 2001 and 2008 are pages matched by their model's count; a mismatch
                    // falls through to default and clears result. Types 2002 and 2009 hand the
                    // search to the queue or navigator, and any other type yields null.
                    switch (child.getClassType())
                    {
                        case 2001:
                        case 2008:
                            result = (Page) child;
                            if (result.getModel() != null
                                    && result.getModel().getCount() == id)
                            {
                                break;
                            }
                        default:
                            result = null;
                            break;
                        case 2002:
                            PageQueue pageContainer = (PageQueue) child;
                            result = pageContainer.findPageById(id);
                            break;
                        case 2009:
                            PageNavi pageNavi = (PageNavi) child;
                            result = pageNavi.getPageById(id);
                            break;
                    }

                    // The first non-null match ends the search; with no match, or no children, the
                    // result is null.
                    if (result != null)
                    {
                        return result;
                    }
                }

                i++;
            }

        }

        return result;
    }

    @Override
    public void setModel(BasicRecord model)
    {
        super.setModel(model);
        ModelCache cache = ServiceLocator.getNetworkService().getToasts();

        // Without a model cache or a GridItem model, only the base model is set.
        if (cache != null && model instanceof GridItem)
        {
            GridItem item = (GridItem) model;

            ItemFactory fileItemFactory = ServiceLocator.getDataService();

            // When visible and the subtype names a cached ExtendedIndexNode, its detail item is
            // set to display state 1. Its controller is then added directly to the layout, not as
            // a child.
            if (visible)
            {
                int index = item.getSubtype();

                if (index != 0)
                {
                    ModelElement temp = cache.getModel(index);

                    if (temp != null && temp instanceof ExtendedIndexNode)
                    {
                        ExtendedIndexNode rawDetailData = (ExtendedIndexNode) temp;
                        Page dataItem = fileItemFactory.createDetailItem(rawDetailData, getTag(), item.getCount());
                        ButtonPage detailPage = (ButtonPage) dataItem;
                        detailPage.setDisplayState(1);
                        PageController pageController = detailPage.createView();
                        layout.addChild(pageController);
                    }
                }
            }

            int nodeCount = item.getValueCount();
            ModelElement[] elements = new ModelElement[nodeCount];

            for (int i = 0; i < nodeCount; i++)
            {
                elements[i] = cache.getModel(item.getValueAt(i));
            }

            StatePacket pkg = item.getMetadata();

            if (pkg != null)
            {
                // The packet is dispatched over the elements before any child is created from
                // them.
                PacketDispatcher.dispatchToSetHandlers(pkg, elements);
            }


            for (int i = 0; i < nodeCount; i++)
            {
                int subType = item.getOptionValue(i);


                // A positive option value names a range node, and only a RangeNode produces a
                // group item; zero or less uses the element at the same index.
                if (subType > 0)
                {
                    // the element that took the frame's packet, when it is the range node itself
                    ModelElement temp = elements[i] != null && elements[i].getCount() == subType ? elements[i] : cache.getModel(subType);

                    if (temp instanceof RangeNode)
                    {
                        addChild(fileItemFactory.createGroupItem((RangeNode) temp, getTag(), item.getCount()));
                    }
                }
                else
                {
                    if (elements[i] != null)
                    {
                        // Class type 3010 is built as a list item from an ArrayNode, anything else
                        // as a file item from an IndexNode. A null element is skipped.
                        addChild(elements[i].getClassType() == 3010 ? fileItemFactory.
                                createListItem((ArrayNode) elements[i], getTag(), item.getCount()) :
                                fileItemFactory.createFileItem((IndexNode) elements[i], getTag(), item.getCount()));
                    }
                }
            }


            // The flags pick the event handler from the cache service, and the layout's name
            // carries the tag, so tag 3 gives "frameContainer#3".
            handlerId = item.getFlags();

            EventHandler handler = ServiceLocator.getCacheService().getEntryAt(handlerId);
            layout.setEventHandler(handler);
            String containerName = "frameContainer#" + getTag();
            layout.setName(containerName);

            int pushCID = item.getIndex();

            // A non-zero index whose cached element has class type 3008 becomes the data source.
            if (pushCID != 0)
            {
                ModelElement element = cache.getModel(pushCID);

                if (element != null)
                {
                    int type = element.getClassType();

                    if (type == 3008)
                    {
                        dataSource = (ListNode) element;
                    }
                }
            }
        }
    }

    @Override
    public void onIndex(int idx)
    {
        // Only a changed position does anything. The new position is stored even when no channel
        // group is found, so a repeat call with it is then ignored.
        if (this.stackPosition != idx)
        {
            this.stackPosition = idx;

            NetworkAppFrame frame = (NetworkAppFrame) ServiceLocator.getNetworkService();

            ChannelGroup group = frame.getCamera().findItemById(getId());

            if (group != null)
            {
                group.setSelectedIndex(stackPosition);
                ((DrawerContainer) layout).screenOrientationChanged(group);
            }
        }
    }

    @Override
    public void setFrameId(int id)
    {
        ((DrawerContainer) layout).openDrawer(id);
    }

    @Override
    public void setIndex(int index)
    {
        ((DrawerContainer) layout).closeDrawer(index);
    }
}
