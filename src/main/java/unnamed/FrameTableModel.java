/*
 * After the base update, builds one ColumnArrayModel per row and fills it, by column position,
 * with each id's text and number, taking the subtitle from column 2102; getRows returns them.
 */
package unnamed;

public class FrameTableModel extends BaseTableModel {
    private ColumnArrayModel[] columns;

    @Override
    public void update(DataBlock2 value) {
        super.update(value);
        if (value != null && (value instanceof MultiValueStore)) {
            MultiValueStore store = (MultiValueStore) value;
            int count = store.getCount();
            // The changed flag is left as super.update set it.
            this.columns = new ColumnArrayModel[count];
            for (int i = 0; i < count; i++) {
                this.columns[i] = new ColumnArrayModel();
            }
            for (int i = 0; i < this.ids.length; i++) {
                String[] texts = (String[]) store.getObject(store.getInt(this.ids[i]));
                int[] numbers = (int[]) store.getIntArray(store.getInt(this.ids[i]));
                // Arrays shorter than count are tolerated: rows past their end get no label, value
                // or subtitle. Blank texts are kept as they are, without "--".
                for (int row = 0; row < count; row++) {
                    if (texts != null && texts.length > row) {
                        this.columns[row].setLabel(i, texts[row]);
                    }
                    if (numbers != null && numbers.length > row) {
                        this.columns[row].setValue(i, numbers[row]);
                    }
                    if (texts != null && texts.length > row) {
                        switch (this.ids[i]) {
                            case 2102:
                                this.columns[row].setSubtitle(texts[row]);
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public ComponentModel[] getRows() {
        return this.columns;
    }
}
