/*
 * After the base update, rebuilds the display grid with blank cells shown as "--" and creates one
 * FrameInfo per row, taking its value from column 34328 and its name from column 34329. The items
 * are exposed through getItems.
 */
package unnamed;

import java.lang.reflect.Array;

public class FrameDetailTableModel extends BaseTableModel {
    private FrameInfo[] items = new FrameInfo[0];

    @Override
    public void update(DataBlock2 value) {
        super.update(value);
        boolean z = false;
        if (value != null && (value instanceof MultiValueStore)) {
            MultiValueStore store = (MultiValueStore) value;
            int count = store.getCount();
            // Replaces the grid set by super.update, whose listeners were already notified; ints
            // and the row and column counts stay as the base set them.
            this.values = (String[][]) Array.newInstance(String.class, count, this.ids.length);
            this.items = new FrameInfo[count];
            for (int i = 0; i < count; i++) {
                this.items[i] = new FrameInfo();
            }
            for (int i = 0; i < this.ids.length; i++) {
                String[] texts = (String[]) store.getObject(store.getInt(this.ids[i]));
                if (texts != null) {
                    for (int row = 0; row < count; row++) {
                        if (texts[row] == null || texts[row].equals("")) {
                            texts[row] = "--";
                        }
                        this.values[row][i] = texts[row];
                        switch (this.ids[i]) {
                            case 34328:
                                this.items[row].setValue(texts[row]);
                                break;
                            case 34329:
                                this.items[row].setName(texts[row]);
                                break;
                        }
                        // Each item's index is its row position, written again for every column
                        // that has data.
                        this.items[row].setIndex(row);
                    }
                }
            }
            z = true;
        }
        setChanged(z);
    }

    public FrameInfo[] getItems() {
        return this.items;
    }
}
