package unnamed;

/**
 * 页面项工厂
 */
public abstract class ItemFactory {

    /**
     * Each create method turns one node kind into one frame type; createByType builds from a
     * numeric class type and a flag instead of a node.
     */
    public abstract FrameBase createSimpleItem(ValueNode node, String title);

    public abstract FrameContainer createPageItem(GridItem model, String title, boolean isSecond);

    public abstract FrameList createTitleItem(ChoiceNode node);

    /**
     * @param node
     * @param title
     * @param flag
     */
    public abstract Page createDetailItem(ExtendedIndexNode node, String title, int flag);

    /**
     * @param node
     * @param title
     * @param flag
     */
    public abstract Page createFileItem(IndexNode node, String title, int flag);

    /**
     * @param node
     * @param title
     * @param flag
     */
    public abstract PageNavi createListItem(ArrayNode node, String title, int flag);

    /**
     * @param node
     * @param title
     * @param flag
     */
    public abstract PageQueue createGroupItem(RangeNode node, String title, int flag);

    public abstract BaseFrame createByType(int classType, String title, int flag);
}
