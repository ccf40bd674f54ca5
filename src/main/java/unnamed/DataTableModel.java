/*
 * Turns a MultiValueStore into a table of five-cell rows holding two items each. update pairs
 * consecutive ids, fills parallel text, int and cell-type arrays plus a per-row flag, then
 * validate recomputes the row and column counts that every cell getter checks against. Reads
 * outside those counts return 0, -1 or null instead of throwing, and the getters report an empty
 * table until the first update with a MultiValueStore.
 */
package unnamed;

import java.util.Vector;

public class DataTableModel extends AbstractTable {
  private Vector listeners = new Vector();
  private String[][] stringValues;
  private int[][] intValues;
  private int[][] flagValues;
  private int rowCount;
  private int columnCount;
  private int[] rowFlags;
  private String[] labels2;

  // constructor

  public DataTableModel() {
    stringValues = new String[0][0];
    intValues = new int[0][0];
    flagValues = new int[0][0];
    rowFlags = new int[0];
    labels2 = new String[0];
  }

  /**
   * Resets both counts first, so an exception leaves them at 0; rows must be non-null and as long
   * as row 0, and an empty array gives 0 rows and 0 columns.
   */
  private void validate(String[][] s) {
    rowCount = 0;
    columnCount = 0;
    if (s == null) {
      throw new IllegalArgumentException("Values cannot be null.");
    } else {
      rowCount = s.length;
      if (rowCount > 0) {
        columnCount = s[0].length;
      }
      for (int i = 0; i < s.length; i++) {
        if (s[i] == null) {
          throw new IllegalArgumentException("Data cannot contain null rows " + "(row " + i + ").");
        } else if (s[0].length != s[i].length) {
          throw new IllegalArgumentException("Data cannot contain different row " + "lengths (row " + i + ").");
        }
      }
    }
  }

  /**
   * An index outside the ids yields 0; update treats a result of 1 as flagging the item's row.
   */
  public int getRowValue(int rowIndex) {
    if (rowIndex < 0 || rowIndex >= ids.length) {
      return 0;
    }
    return sizes[rowIndex];
  }

  @Override
  public int getCellType(int columnIndex, int rowIndex) {
    if (rowIndex < 0 || rowIndex >= rowCount || columnIndex < 0 || columnIndex >= columnCount) {
      return 0;
    }
    return flagValues[rowIndex][columnIndex];
  }

  @Override
  public void update(DataBlock2 items) {
    if (items != null && items instanceof MultiValueStore) {

      // each row will have 2 cells, and each cell will consist of a
      // label and value
      // (with a spacer between the two cells)
      int size = 0;
      // Rounds up so an odd item gets its own row: 5 ids give 3 rows, and the last row keeps null
      // text in columns 3 and 4.
      if (ids.length % 2 == 0) {
        size = ids.length / 2;
      } else {
        size = ids.length / 2 + 1;
      }

      // Columns are label, value, spacer, label, value; spacer cells keep int 0 and type 0.
      stringValues = new String[size][5];
      intValues = new int[size][5];
      flagValues = new int[size][5];
      rowFlags = new int[size];
      String[] values;
      int[] ints;
      MultiValueStore values5 = (MultiValueStore) items;
      int x;
      int y;
      for (int i = 0; i < ids.length; i++) {
        // Item i goes to row i / 2 and half i % 2, so item 3 lands in row 1, columns 3 and 4.
        x = i / 2;
        y = i % 2;

        // getInt maps the id to a slot, and only the first string and int of that slot are shown.
        values = (String[]) values5.getObject(values5.getInt(ids[i]));
        ints = (int[]) values5.getIntArray(values5.getInt(ids[i]));

        // defaults for missing values
        if (values == null || values[0] == null) {
          values = new String[]{"--"};
        }
        if (ints == null) {
          ints = new int[]{-1};
        }

        if (y == 0) {
          stringValues[x][2 * y] = labels[i];
          stringValues[x][2 * y + 1] = values[0];

          intValues[x][2 * y] = -1;
          intValues[x][2 * y + 1] = ints[0];

          flagValues[x][2 * y] = 0;
          flagValues[x][2 * y + 1] = 2;

          // spacer between the two cells
          stringValues[x][2 * y + 2] = "   ";
        } else {
          stringValues[x][2 * y + 1] = labels[i];
          stringValues[x][2 * y + 2] = values[0];

          intValues[x][2 * y + 1] = -1;
          intValues[x][2 * y + 2] = ints[0];

          flagValues[x][2 * y + 1] = 0;
          flagValues[x][2 * y + 2] = 2;
        }
        // mark the row when one of its items is flagged
        if (getRowValue(i) == 1) {
          // One flagged item is enough to flag its row, and nothing clears the flag within the
          // pass.
          rowFlags[x] = 1;
        }
      }

      // Run after filling so the counts match the new arrays: 5 columns, or 0 when there are no
      // ids.
      validate(stringValues);
      setChanged(true);
    }
  }

  @Override
  public void addListener(TableListener listener) {
    // Removing first keeps one copy of each listener and moves a re-added one to the end.
    if (listener != null) {
      listeners.remove(listener);
      listeners.addElement(listener);
    }
  }

  @Override
  public int getCellValue(int columnIndex, int rowIndex) {
    if (rowIndex < 0 || rowIndex >= rowCount || columnIndex < 0 || columnIndex >= columnCount) {
      return (-1);
    }
    return (intValues[rowIndex][columnIndex]);
  }

  @Override
  public String getCellText(int rowIndex) {
    // labels2 only ever holds the constructor's empty array in this class, so this returns null
    // and hasHeaders returns false.
    if (labels2 != null && rowIndex < labels2.length) {
      return (labels2[rowIndex]);
    }
    return null;
  }

  @Override
  public void removeListener(TableListener listener) {

    listeners.removeElement(listener);

  }

  @Override
  public int dispatchData() {
    return (columnCount);
  }

  @Override
  public String getCellDisplay(int columnIndex, int rowIndex) {
    if (rowIndex < 0 || rowIndex >= rowCount || columnIndex < 0 || columnIndex >= columnCount) {
      return null;
    }
    return stringValues[rowIndex][columnIndex];
  }

  @Override
  public int getValueTable() {
    return rowCount;
  }

  @Override
  public int getColumnFlag(int rowIndex) {
    if (rowIndex < 0 || rowIndex >= rowFlags.length) {
      return 0;
    }
    return rowFlags[rowIndex];
  }

  @Override
  public boolean hasHeaders() {
    return labels2 != null && labels2.length > 0;
  }
}
