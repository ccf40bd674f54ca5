/*
 * Holds a table of display strings and matching integers, filled from a MultiValueStore in update
 * or directly through setData, plus header texts and a min and max value read from the same store.
 * update reads one column per entry of the inherited ids array and hands the grid to setData,
 * which validates it, stores it, fixes the row and column counts and notifies listeners;
 * setHeaders then notifies them again. The cell getters bound-check against those counts.
 * Subclasses call super.update first and then build their own row objects from the same store.
 */
package unnamed;

import java.lang.reflect.Array;
import java.util.Vector;

public class BaseTableModel extends AbstractTable {
    /**
     * Row and column counts are set only by validateValues, so they describe values; ints is read
     * with the same bounds and is expected to have at least that shape.
     */
    private int columnCount;
    private int rowCount;
    private int minValue;
    private int maxValue;
    private CheckFlagListener checkFlagListener;
    private Vector listeners = new Vector();
    protected String[][] values = ((String[][]) Array.newInstance(String.class, 0, 0));
    private int[][] ints = ((int[][]) Array.newInstance(Integer.TYPE, 0, 0));
    private int[][] extras = ((int[][]) Array.newInstance(Integer.TYPE, 0, 0));
    private String[] headers = new String[0];

    /**
     * Counts are reset before any check, so a rejected array leaves both at zero and every cell
     * getter then returns -1 or null. Every row must match the length of row 0; for example, rows
     * of lengths 3, 3 and 2 fail at row 2. An empty array is accepted with zero rows and zero
     * columns.
     */
    private void validateValues(String[][] values) {
        this.rowCount = 0;
        this.columnCount = 0;
        if (values == null) {
            throw new IllegalArgumentException("Values cannot be null.");
        }
        this.rowCount = values.length;
        if (this.rowCount > 0) {
            this.columnCount = values[0].length;
        }
        for (int i = 0; i < values.length; i++) {
            if (values[i] == null) {
                throw new IllegalArgumentException("Data cannot contain null rows (row " + i + ").");
            }
            if (values[0].length != values[i].length) {
                throw new IllegalArgumentException("Data cannot contain different row lengths (row " + i + ").");
            }
        }
    }

    @Override
    public int getCellType(int i, int j) {
        return 0;
    }

    @Override
    public void onEvent(StateEvent anyValue) {
        // Only events with code 23 carry a string; any other code, an empty string or no
        // registered listener means the event is ignored.
        String str = anyValue.getCode() == 23 ? (String) anyValue.getValue() : "";
        if (str.equals("") || this.checkFlagListener == null) {
            return;
        }
        this.checkFlagListener.updateListViewCheckFlag(str);
    }

    @Override
    public void update(DataBlock2 dataBlock) {
        if (dataBlock != null) {
            // Nothing is read while ids is null, since ids chooses and orders the columns.
            if ((dataBlock instanceof MultiValueStore) && this.ids != null) {
                setChanged(true);
                MultiValueStore store = (MultiValueStore) dataBlock;
                int count = store.getCount();
                store.getCapacity();
                int length = this.ids.length;
                // The grid is count rows by one column per id; a column whose texts or numbers are
                // missing stays null and 0.
                int[][] intValue = (int[][]) Array.newInstance(Integer.TYPE, count, length);
                String[][] strValue = (String[][]) Array.newInstance(String.class, count, length);
                String[] columnNames = store.getNames();
                for (int i = 0; i < length && i < this.ids.length; i++) {
                    int index = store.getInt(this.ids[i]);
                    String[] texts = (String[]) store.getObject(index);
                    int[] numbers = store.getIntArray(index);
                    if (texts != null && numbers != null) {
                        for (int row = 0; row < count; row++) {
                            strValue[row][i] = texts[row];
                            intValue[row][i] = numbers[row];
                        }
                    }
                }
                setData(strValue, intValue);
                setHeaders(columnNames);
                int maxIndex = store.getInt(34056);
                // Min and max are replaced only when the looked-up index has bits 0x7000 equal to
                // 8192, otherwise the previous values stay; a null extra sets 0.
                if ((maxIndex & 0x7000) == 8192) {
                    Object extra = store.getExtra(maxIndex);
                    this.maxValue = extra != null ? ((Integer) extra).intValue() : 0;
                }
                int minIndex = store.getInt(34055);
                if ((minIndex & 0x7000) == 8192) {
                    Object extra = store.getExtra(minIndex);
                    this.minValue = extra != null ? ((Integer) extra).intValue() : 0;
                }
            }
            if (this.ids == null) {
            }
        }
    }

    @Override
    public synchronized void addListener(TableListener tableListener) {
        if (tableListener != null) {
            // Removing first means a repeated add leaves one entry, moved to the end of the list.
            this.listeners.remove(tableListener);
            this.listeners.addElement(tableListener);
        }
    }

    public void setUpdater(CheckFlagListener checkflaglistener) {
        this.checkFlagListener = checkflaglistener;
    }

    public void setHeaders(String[] strArr) {
        this.headers = strArr;
        notifyListeners();
    }

    public void setData(String[][] values, int[][] iArr) {
        setData(values, iArr, this.ids);
    }

    public void setData(String[][] values, int[][] iArr, int[] iArr2) {
        // Validation runs before any field is written, so an invalid array throws and leaves
        // values, ints and ids unchanged, with the counts at zero.
        validateValues(values);
        this.values = values;
        this.ints = iArr;
        this.ids = iArr2;
        notifyListeners();
    }

    public int[][] getInts() {
        return this.ints;
    }

    @Override
    public int getCellValue(int column, int row) {
        // Arguments come column first, while the array is indexed row first; any index outside the
        // counts gives -1.
        return (row < 0 || row >= this.rowCount || column < 0 || column >= this.columnCount) ? -1 : this.ints[row][column];
    }

    @Override
    public String getCellText(int i) {
        return (this.headers == null || i >= this.headers.length) ? null : this.headers[i];
    }

    @Override
    public synchronized void removeListener(TableListener tableListener) {
        this.listeners.removeElement(tableListener);
    }

    @Override
    public int dispatchData() {
        return this.columnCount;
    }

    @Override
    public String getCellDisplay(int column, int row) {
        return (row < 0 || row >= this.rowCount || column < 0 || column >= this.columnCount) ? null : this.values[row][column];
    }

    @Override
    public int getValueTable() {
        return this.rowCount;
    }

    @Override
    public int getColumnFlag(int iFlags) {
        return 0;
    }

    public String getValueByColumn(int i, int i2) {
        // Looks up row i and the column whose id equals i2, the first matching id winning. For
        // example, with ids {4, 55}, getValueByColumn(2, 55) returns values[2][1]; an unknown id,
        // an out-of-range row or null ids gives null.
        if (this.rowCount <= i || i < 0 || this.ids == null) {
            return null;
        }
        for (int i3 = 0; i3 < this.ids.length; i3++) {
            if (this.ids[i3] == i2) {
                return this.values[i][i3];
            }
        }
        return null;
    }

    @Override
    public boolean hasHeaders() {
        return this.headers != null && this.headers.length > 0;
    }

    @Override
    public int getClassType() {
        return 1025;
    }

    public String[][] getValues() {
        return this.values;
    }

    public ComponentModel[] getRows() {
        return null;
    }

    @Override
    public int[] getIds() {
        return this.ids;
    }

    public void notifyListeners() {
        // Listeners are called newest first; walking down from the end means a listener that
        // removes itself during the callback does not shift those still to be called.
        for (int size = this.listeners.size() - 1; size >= 0; size--) {
            ((TableListener) this.listeners.elementAt(size)).tableModelChanged(this);
        }
    }

    public int getMinValue() {
        return this.minValue;
    }

    public int getMaxValue() {
        return this.maxValue;
    }
}
