/*
 * Extends the base table so that, after the base update fills the grid, each row also becomes a
 * StockIconItem returned by getRows. Which column fills which item field depends on the column id
 * and on a price mode read from the network service's dialogs at each update. splitSign is a
 * static helper that separates a sign from a numeric string.
 */
package unnamed;

public class ChangeTableModel extends BaseTableModel {
    private StockIconItem[] items;

    /**
     * Writes the value without a leading sign into the buffer and returns
     * "+", "-" or "" depending on the parsed value (a trailing "%" is ignored).
     */
    public static String splitSign(String str, StringBuffer stringBuffer) {
        // The buffer is cleared first, so afterwards it holds only this call's text.
        stringBuffer.setLength(0);
        try {
            if (str != null) {
                if (str.startsWith("+") || str.startsWith("-")) {
                    stringBuffer.append(str.substring(1));
                } else {
                    stringBuffer.append(str);
                }
                if (str.endsWith("%")) {
                    str = str.split("%")[0];
                }
                // The buffer keeps any "%" while the sign comes from the parsed number; for
                // example, "+1.5%" leaves "1.5%" in the buffer and returns "+", and "-0.00"
                // returns "" because its value lies within 1.0E-7 of zero.
                float parsed = Float.parseFloat(str);
                return parsed > 1.0E-7f ? "+" : parsed < -1.0E-7f ? "-" : "";
            }
            // For null, StringBuffer.append writes the text "null" into the buffer.
            stringBuffer.append(str);
            return "";
        } catch (Throwable unused) {
            stringBuffer.setLength(0);
            stringBuffer.append(str);
            return "";
        }
    }

    @Override
    public void update(DataBlock2 dataBlock2) {
        boolean z;
        // super.update runs first, so the grid, headers and listener notifications are done before
        // the items are built.
        super.update(dataBlock2);
        int priceMode = ServiceLocator.getNetworkService().getDialogs().getValueType();
        if (dataBlock2 == null || !(dataBlock2 instanceof MultiValueStore)) {
            z = false;
        } else {
            MultiValueStore store = (MultiValueStore) dataBlock2;
            int count = store.getCount();
            this.items = new StockIconItem[count];
            for (int i = 0; i < count; i++) {
                this.items[i] = new StockIconItem();
            }
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < this.ids.length; i++) {
                String[] texts = (String[]) store.getObject(store.getInt(this.ids[i]));
                int[] numbers = (int[]) store.getIntArray(store.getInt(this.ids[i]));
                if (texts != null) {
                    for (int row = 0; row < count; row++) {
                        // Blank cells reach every item field as "--".
                        if (texts[row] == null || texts[row].equals("")) {
                            texts[row] = "--";
                        }
                        stringBuffer.setLength(0);
                        switch (this.ids[i]) {
                            case 4:
                                this.items[row].setText(texts[row]);
                                break;
                            case 10:
                                // Column 10 supplies value and index only in price modes 4, 10, 11
                                // and 12, column 34312 only in mode 3, and column 34818 only in
                                // modes 1 and 2; in other modes those items keep their defaults.
                                if (priceMode == 4 || priceMode == 10 || priceMode == 11 || priceMode == 12) {
                                    this.items[row].setValue(texts[row], 0);
                                    this.items[row].setIndex(numbers[row]);
                                    break;
                                }
                                break;
                            case 55:
                                this.items[row].setName(texts[row]);
                                break;
                            case 34312:
                                if (priceMode != 3) {
                                    break;
                                } else {
                                    this.items[row].setValue(texts[row], 0);
                                    this.items[row].setIndex(numbers[row]);
                                    break;
                                }
                            case 34818:
                                if (priceMode != 1 && priceMode != 2) {
                                    break;
                                } else {
                                    // parseSign's return value becomes the label, and what it
                                    // leaves in the buffer becomes the value.
                                    this.items[row].setLabel(ColumnPanel.parseSign(texts[row], stringBuffer), 0);
                                    this.items[row].setValue(stringBuffer.toString(), 0);
                                    this.items[row].setIndex(numbers[row]);
                                    break;
                                }
                        }
                    }
                }
            }
            z = true;
        }
        // The flag ends true only for a MultiValueStore, overriding what super.update set.
        setChanged(z);
    }

    @Override
    public ComponentModel[] getRows() {
        return this.items;
    }
}
