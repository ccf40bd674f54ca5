/*
 * Keeps one text array and one int array per id, taken directly from a MultiValueStore rather than
 * copied into a row grid. Unlike the BaseTableModel family it has no listeners, headers or row
 * objects, and the first array index selects the id, not the row.
 */
package unnamed;

import java.lang.reflect.Array;

public class DataTableModel2 extends AbstractTable {
    private String[][] values;
    private int[][] intValues;

    @Override
    public int getCellType(int i, int j) {
        return 0;
    }

    @Override
    public void update(DataBlock2 value) {
        if (value instanceof MultiValueStore) {
            MultiValueStore store = (MultiValueStore) value;
            if (this.values == null) {
                // Allocated once per instance, so the outer size follows the ids length at the
                // first update; each slot holds a one-element placeholder until the store supplies
                // arrays of the expected types.
                this.values = (String[][]) Array.newInstance(String.class, this.ids.length, 1);
                this.intValues = (int[][]) Array.newInstance(int.class, this.ids.length, 1);
            }
            for (int i = 0; i < this.ids.length; i++) {
                int index = store.getInt(this.ids[i]);
                Object valueObj = store.getObject(index);
                Object intArray = store.getIntArray(index);
                // An id whose store entry is not a String[] together with an int[] keeps its
                // earlier arrays.
                if ((valueObj instanceof String[]) && (intArray instanceof int[])) {
                    this.values[i] = (String[]) valueObj;
                    this.intValues[i] = (int[]) intArray;
                }
            }
            setChanged(true);
        }
    }

    @Override
    public void addListener(TableListener tableListener) {
    }

    @Override
    public int getCellValue(int i, int j) {
        if (this.intValues != null) {
            return this.intValues[i][j];
        }
        return 0;
    }

    @Override
    public String getCellText(int i) {
        return null;
    }

    @Override
    public void removeListener(TableListener tableListener) {
    }

    public int[][] getIntValues() {
        return this.intValues;
    }

    @Override
    public int dispatchData() {
        // Reports the length of the first id's array, which is 1 while that slot still holds its
        // placeholder.
        return this.values != null ? this.values[0].length : 0;
    }

    @Override
    public String getCellDisplay(int column, int row) {
        // values is indexed by the row argument first, so row selects the id and column the entry
        // within it.
        return this.values != null ? this.values[row][column] : null;
    }

    @Override
    public int getValueTable() {
        return this.values != null ? this.values.length : 0;
    }

    @Override
    public int getColumnFlag(int iFlags) {
        return 0;
    }

    @Override
    public boolean hasHeaders() {
        return false;
    }

    /**
     * The copy shares the same ids array and control (its id) but holds no data until it is updated.
     */
    @Override
    public ComponentModel self() {
        DataTableModel2 copy = new DataTableModel2();
        // The ids array is shared, so changing its contents affects both models.
        copy.ids = this.ids;
        copy.setState(this.state);
        return copy;
    }

    public String[][] getValues() {
        return this.values;
    }
}
