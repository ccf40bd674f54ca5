/*
 * Builds a list from a menu node. setState takes the menu id from the state's masked index, and
 * loadItems fetches that node from the page manager. For each child it fills parallel lists of
 * names, labels, suffixes, levels, indices and offsets, and the node's icon id becomes the first
 * selection. The labels are then centered with spaces to the length of the longest one.
 * setSelected notifies the registered listeners only when the selection changes; update ignores
 * frames.
 */
package unnamed;

public class ListModel2 extends ComponentModel {
    private Key names;
    private Key labels;
    private Key suffixes;
    private IndexSet indices;
    private IndexSet levels;
    private IndexSet offsets;
    /**
     * Every indexed getter is bounded by this count; it stays 0 until a load succeeds, so until
     * then they return null or 0.
     */
    private int itemCount;
    private int menuId;
    private int selected;
    private Key listeners;

    // Centers every label within the given width using spaces.
    private void padLabels(int i) {
        if (labels != null && !labels.isEmpty() && i > 0) {
            StringBuffer buffer = new StringBuffer();
            String string;
            int gap;
            int j;

            for(int k = 0; k < itemCount; k++) {
                string = (String) labels.get(k);
                // Example: at width 7, "abc" has gap 4 and gets 2 spaces on each side; "ab" has
                // gap 5 and gets 2 spaces on the left and 3 on the right. Labels that already fill
                // the width are left unchanged.
                gap = i - string.length();

                if(gap > 0) {
                    j = gap / 2;

                    for(int l = 0; l < j; l++) {
                        buffer.append(' ');
                    }

                    buffer.append(string);

                    for(int l = 0; l < j; l++) {
                        buffer.append(' ');
                    }

                    if(gap % 2 != 0) {
                        buffer.append(' ');
                    }

                    labels.set(k, buffer.toString());

                    // The buffer is reused for every label, so it is emptied after each one.
                    buffer.setLength(0);
                }
            }
        }
    }

    private void loadItems() {
        // Nothing is loaded when the id is 0 or less, when the node is not a type-three menu node,
        // or when the separator is missing; the earlier lists then stay.
        if(this.menuId > 0) {
            ElementDefinition element = ServiceLocator.getNetworkService().getPageManager().findNode(this.menuId);

            if (element instanceof EQMenuNode) {
                EQMenuNode node = (EQMenuNode) element;

                if (node.isTypeThree()) {
                    String separator = ServiceLocator.getNetworkService().getNavigator().getString2("101");

                    if (separator != null) {
                        int l = node.getChildCount();
                        int index;
                        EQCtrlNode child;

                        String name;
                        String suffix;
                        int level;
                        String label;
                        int offset;
                        int maxLength;

                        // All lists are replaced together and sized to the child count, so a
                        // reload drops the old items.
                        this.itemCount = l;
                        this.names = new Key(l);
                        this.labels = new Key(l);
                        this.levels = new IndexSet(l);
                        this.indices = new IndexSet(l);
                        this.offsets = new IndexSet(l);
                        this.suffixes = new Key(l);

                        maxLength = 0;

                        for (int i = 0; i < l; i++) {
                            child = node.getChild(i);
                            name = child.getLabel();
                            label = child.getLabelText();

                            // A label may carry a suffix after the separator.
                            if (label.contains(separator)) {
                                String[] strings = StringUtil.split(label, separator);

                                label = strings[0];
                                suffix = strings[1];
                            } else {
                                suffix = "";
                            }

                            index = child.getIndexValue();

                            level = child.getDepth();

                            offset = child.getOffset();

                            this.names.add(name);
                            this.labels.add(label);
                            this.levels.add(level);
                            this.indices.add(index);
                            this.offsets.add(offset);
                            this.suffixes.add(suffix);

                            // The width uses the label with its suffix already split off.
                            maxLength = Math.max(maxLength, label.length());
                        }

                        this.padLabels(maxLength);
                        // The selection is set directly, without notifying any listener.
                        this.selected = node.getIconId();
                    }
                }
            }
        }
    }

    public String getNameAt(int i) {
        return i >= 0 && i < this.itemCount ? (String) this.names.get(i) : null;
    }

    @Override
    public void update(DataBlock2 dataFrame) {
    }

    @Override
    public void setState(ElementAttribute element) {
        super.setState(element);

        if(element != null) {
            this.menuId = element.getMaskedIndex();

            this.loadItems();
        }
    }

    public void addListener(SelectionListener paramSelectListener) {
        if (paramSelectListener != null) {
            // The list is created on the first listener, and a listener already present is not
            // added again.
            if (this.listeners == null) {
                this.listeners = new Key();
            } else if (this.listeners.contains(paramSelectListener)) {
                return;
            }

            this.listeners.add(paramSelectListener);
        }
    }

    public String getLabelAt(int i) {
        return i >= 0 && i < getItemCount() ? (String) this.labels.get(i) : null;
    }

    public int dispatchData() {
        return this.menuId;
    }

    @Override
    public int getValueAt(int i) {
        return i >= 0 && i < getItemCount() ? this.indices.get(i) : 0;
    }

    public int getValueTable() {
        return this.selected;
    }

    /**
     * Listeners are called in the order they were added, with the old and new selection; null
     * slots are skipped.
     */
    private void fireSelectedChange(int previousSelection, int selection) {
        if (this.listeners != null) {
            int count = this.listeners.size();

            for (int idx = 0; idx < count; idx++) {
                SelectionListener listener = (SelectionListener) this.listeners.get(idx);

                if (listener != null) {
                    listener.onSelectedChange(previousSelection, selection);
                }
            }
        }
    }

    public int getLevelAt(int i) {
        return i >= 0 && i < getItemCount() ? this.levels.get(i) : 0;
    }

    public int getItemCount() {
        return this.itemCount;
    }

    public int getOffsetAt(int i) {
        return i >= 0 && i < getItemCount() ? this.offsets.get(i) : 0;
    }

    public String getSuffixAt(int i) {
        return i >= 0 && i < getItemCount() ? (String) this.suffixes.get(i) : null;
    }

    public IndexSet getIndices() {
        return this.indices;
    }

    /**
     * Example: with selection 2, setSelected(2) fires nothing, while setSelected(3) fires (2, 3).
     */
    public void setSelected(int value) {
        int old = this.selected;
        this.selected = value;

        if (old != value) {
            this.fireSelectedChange(old, value);
        }
    }

}
