/*
 * After the base update, rebuilds the display grid with blank cells shown as "--" and makes one
 * NameItem per row, named from each column's text in turn.
 */
package unnamed;

import java.lang.reflect.Array;

public class NameTableModel extends BaseTableModel {
    private NameItem[] items;

    @Override
    public void update(DataBlock2 dataBlock2) {
        boolean z;
        super.update(dataBlock2);
        if (dataBlock2 == null || !(dataBlock2 instanceof MultiValueStore)) {
            z = false;
        } else {
            MultiValueStore store = (MultiValueStore) dataBlock2;
            int count = store.getCount();
            // Replaces the grid from super.update; a column with no text array stays null.
            this.values = (String[][]) Array.newInstance(String.class, count, this.ids.length);
            this.items = new NameItem[count];
            for (int i = 0; i < count; i++) {
                this.items[i] = new NameItem();
            }
            for (int i = 0; i < this.ids.length; i++) {
                String[] texts = (String[]) store.getObject(store.getInt(this.ids[i]));
                if (texts != null) {
                    for (int row = 0; row < count; row++) {
                        if (texts[row] == null || texts[row].equals("")) {
                            texts[row] = "--";
                        }
                        this.values[row][i] = texts[row];
                        // With several ids each column overwrites the name, so the item keeps the
                        // text of the last column that has data.
                        this.items[row].setName(texts[row]);
                    }
                }
            }
            z = true;
        }
        setChanged(z);
    }

    public NameItem[] getItems() {
        return this.items;
    }
}
