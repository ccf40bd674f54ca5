/*
 * Row object for stock lists holding a name, text, subtext and lowercased key, two value and label
 * slots, two colour ids and a data index. ChangeTableModel fills it from table columns, and
 * getIconName picks the icon from the keyed state and the text.
 */
package unnamed;

public class StockIconItem extends ComponentModel {
    private String name;
    private String text;
    private String subtext;
    private String key;
    /**
     * Two slots each; setValue and setLabel silently ignore an index outside 0 and 1.
     */
    private String[] values = new String[2];
    private String[] labels = new String[2];
    /**
     * Both colour slots start as the same drawable id and can be replaced one at a time through
     * setColor.
     */
    private int[] colors = {DrawableRegistry.getIconId("stock_list_databg", DrawableRegistry.RESOURCE_TYPE), DrawableRegistry.getIconId("stock_list_databg", DrawableRegistry.RESOURCE_TYPE)};
    /**
     * -1 marks an item whose data index was never set.
     */
    private int dataIndex = -1;
    private boolean keyed = false;
    protected boolean flag = false;

    public String getLabel(int index) {
        return this.labels != null ? this.labels[index] : null;
    }

    public void setColor(int i, int color) {
        this.colors[i] = color;
    }

    @Override
    public void update(DataBlock2 dataBlock2) {
    }

    public void setValue(String str, int index) {
        if (index >= this.values.length || index < 0) {
            return;
        }
        this.values[index] = str;
    }

    public int getColor(int index) {
        return this.colors[index];
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLabel(String str, int index) {
        if (index >= this.labels.length || index < 0) {
            return;
        }
        this.labels[index] = str;
    }

    public void setFlag(boolean z) {
        this.flag = z;
    }

    public String getName() {
        return this.name;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return this.text;
    }

    public void setSubtext(String subtext) {
        this.subtext = subtext;
    }

    public void setIndex(int index) {
        this.dataIndex = index;
    }

    public String getSubtext() {
        return this.subtext;
    }

    public void setKey(String str) {
        // keyed records only whether a key was given, so an empty string still counts as keyed.
        this.key = str != null ? str.toLowerCase() : null;
        this.keyed = str != null;
    }

    public String[] getValues() {
        return this.values;
    }

    @Override
    public int getClassType() {
        return 1022;
    }

    public int getIndex() {
        return this.dataIndex;
    }

    public String getIconName() {
        // The icon name uses text, not the key; for example, after setKey("A") with text "X1" it
        // is "stock_icon_X1", and without a key it is "stock_icon_default".
        return this.keyed ? "stock_icon_" + this.text : "stock_icon_default";
    }

    public boolean isKeyed() {
        return this.keyed;
    }

    public boolean isFlag() {
        return this.flag;
    }
}
