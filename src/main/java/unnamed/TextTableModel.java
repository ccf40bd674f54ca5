/*
 * After the base update, builds one TextItem2 per row, taking its value from column 4 and its name
 * from column 55; other columns only feed the base grid. Blank texts become "--" before they are
 * assigned.
 */
package unnamed;

public class TextTableModel extends BaseTableModel {
    private TextItem2[] items;

    @Override
    public void update(DataBlock2 dataBlock2) {
        boolean z;
        super.update(dataBlock2);
        // The flag ends true only for a MultiValueStore, replacing what super.update set;
        // otherwise the items array keeps its previous contents.
        if (dataBlock2 == null || !(dataBlock2 instanceof MultiValueStore)) {
            z = false;
        } else {
            MultiValueStore store = (MultiValueStore) dataBlock2;
            int count = store.getCount();
            this.items = new TextItem2[count];
            for (int i = 0; i < count; i++) {
                this.items[i] = new TextItem2();
            }
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < this.ids.length; i++) {
                String[] texts = (String[]) store.getObject(store.getInt(this.ids[i]));
                if (texts != null) {
                    for (int row = 0; row < count; row++) {
                        if (texts[row] == null || texts[row].equals("")) {
                            texts[row] = "--";
                        }
                        stringBuffer.setLength(0);
                        switch (this.ids[i]) {
                            case 4:
                                this.items[row].setValue(texts[row]);
                                break;
                            case 55:
                                this.items[row].setName(texts[row]);
                                break;
                        }
                    }
                }
            }
            z = true;
        }
        setChanged(z);
    }

    public TextItem2[] getItems() {
        return this.items;
    }
}
