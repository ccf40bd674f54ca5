/*
 * Single-row table model that keeps, for each configured field id, the values and int flags taken
 * from a MultiValueStore; getValues and getFlags return them as arrays parallel to ids. Its
 * Argument lives in source3, which setModel, onSourceEvent and onReady write and getModel returns,
 * in place of the inherited model field. Listener and cell methods are stubs returning defaults.
 */
package unnamed;

/**
 * 单行表格数据模型，按字段保存数值与标志
 */
public class GridTable extends AbstractTable implements SourceEventListener {

    private String[][] values;
    private int[][] flags;
    protected Argument source3;

    public void addListener(TableListener listener) {
    }

    public int getCellType(int row, int column) {
        return 0;
    }

    public int getCellValue(int row, int column) {
        return 0;
    }

    public String getCellText(int row) {
        return null;
    }

    public void removeListener(TableListener listener) {
    }

    /**
     * Stores a new Argument built from the event's one, whereas setModel keeps the passed
     * reference.
     */
    public void onSourceEvent(Argument model) {
        this.source3 = new Argument(model);
    }

    public void setModel(Argument model) {
        this.source3 = model;
    }

    public void update(DataBlock2 value) {
        // When ids is unset or the block is not a store, nothing changes, not even the changed
        // flag.
        if (value != null && value instanceof MultiValueStore && ids != null) {
            this.setChanged(true);
            // These one-element inner arrays are replaced below by whatever the store returns for
            // each field.
            values = new String[ids.length][1];
            flags = new int[ids.length][1];
            MultiValueStore resp = (MultiValueStore) value;
            for (int i = 0; i < ids.length; i++) {
                int index = resp.getInt(ids[i]);
                values[i] = (String[]) resp.getObject(index);
                flags[i] = (int[]) resp.getIntArray(index);
                int id = ids[i];
                // For field id 4 the column becomes a single value, the string form of the store's
                // extra object for that field, with flag -1.
                if (id == 4) {
                    String[] s = new String[1];
                    s[0] = resp.getExtra(index).toString();
                    int[] flg = new int[1];
                    flg[0] = -1;
                    values[i] = s;
                    flags[i] = flg;
                }
            }

        }
    }

    public int dispatchData() {
        return 0;
    }

    public String getCellDisplay(int row, int column) {
        return null;
    }

    public int getValueTable() {
        return 0;
    }

    public int getColumnFlag(int column) {
        return 0;
    }

    public boolean hasHeaders() {
        return false;
    }

    public int[] getIds() {
        return ids;
    }

    public Argument getModel() {
        return source3;
    }

    /**
     * Goes through this class's setModel, so an Argument from a source with code 1 lands in
     * source3.
     */
    public void onReady() {
        if (source.getCode() == 1) {
            setModel((Argument) source.getValue());
        }
    }

    public int[][] getFlags() {
        return flags;
    }

    public String[][] getValues() {
        return values;
    }
}
