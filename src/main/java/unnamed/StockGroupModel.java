/*
 * Groups EQCtrlNode items under an EQMenuNode, reporting the group's name as title, the page as
 * id, and each item's label and values by position.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public class StockGroupModel extends ComponentModel {
    EQMenuNode group;
    private ArrayList items;

    public StockGroupModel(EQMenuNode group, int page, int count) {
        // The page number is kept in the inherited index field, which getId returns.
        this.index = page;
        this.group = group;
        this.items = new ArrayList(count);
    }

    public int getId() {
        return this.index;
    }

    public int getItemValue(int index) {
        // Any position outside the list gives 0, while getValueAt passes the position straight to
        // ArrayList.get.
        return (index < 0 || index >= this.items.size()) ? 0 : ((EQCtrlNode) this.items.get(index)).getIndexValue();
    }

    @Override
    public void update(DataBlock2 dataBlock2) {
    }

    public void addItem(EQCtrlNode item) {
        this.items.add(item);
    }

    @Override
    public int getValueAt(int i) {
        return ((EQCtrlNode) this.items.get(i)).getPositionValue();
    }

    public String[] getLabels() {
        String[] labels = new String[this.items.size()];
        int i = 0;
        Iterator it = this.items.iterator();
        while (it.hasNext()) {
            // Labels come back in the order the items were added.
            labels[i] = ((EQCtrlNode) it.next()).getLabelText();
            i++;
        }
        return labels;
    }

    @Override
    public int getClassType() {
        return 1034;
    }

    @Override
    public String getTitle() {
        return this.group != null ? this.group.getName() : null;
    }
}
