/*
 * Turns a MultiValueStore into a table with one column per id and getCount() rows. update reads
 * each id's string and int arrays, puts "--" and -1 in blank cells, and copies the id's flag into
 * every cell of its column. validate then sets the counts every getter checks. Reads outside those
 * counts return 0, -1 or null, and the getters report an empty table until the first such update.
 */
package unnamed;

import java.util.Vector;

public class ListTableModel extends AbstractTable {
  private Vector listeners = new Vector();
  private String[][] stringValues;
  private int[][] intValues;
  private int[][] flagValues;
  private int rowCount;
  private int columnCount;

  // constructor

  public ListTableModel() {
    stringValues = new String[0][0];
    intValues = new int[0][0];
    flagValues = new int[0][0];
  }

  /**
   * Resets both counts first; rows must be non-null and as long as row 0.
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
   * Here the index is a column; outside the ids it yields 0.
   */
  public int getRowValue(int index) {
    if (index < 0 || index >= ids.length) {
      return 0;
    }
    return sizes[index];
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
      MultiValueStore mo = (MultiValueStore) items;
      int rows = mo.getCount();
      // Thrown before any array is replaced, so the previous table survives.
      if (rows < 0) {
        throw new IllegalArgumentException("row size cannot be negative");
      }
      stringValues = new String[rows][ids.length];
      intValues = new int[rows][ids.length];
      flagValues = new int[rows][ids.length];
      String[] values;
      int[] ints;
      int flag;
      for (int i = 0; i < ids.length; i++) {
        // Each id's arrays must hold at least getCount() entries.
        values = (String[]) mo.getObject(mo.getInt(ids[i]));
        ints = (int[]) mo.getIntArray(mo.getInt(ids[i]));
        flag = getRowValue(i);
        for (int j = 0; j < rows; j++) {
          // Null or empty text shows "--" with int -1; the int array is read only for non-blank
          // text.
          if (values[j] != null && !values[j].equals("")) {
            stringValues[j][i] = values[j];
            intValues[j][i] = ints[j];
          } else {
            stringValues[j][i] = "--";

            intValues[j][i] = -1;
          }
          flagValues[j][i] = flag;
        }
      }
      // With 0 rows the column count stays 0 even when there are ids.
      validate(stringValues);
      setChanged(true);
    }
  }

  @Override
  public void addListener(TableListener listener) {
    if (listener != null) {
      // Remove-then-add keeps one copy of each listener.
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
    // Indexed by the argument into labels; an index past the end gives null.
    if (labels != null && rowIndex < labels.length) {
      return (labels[rowIndex]);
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
    // No column flag is kept here, so this is always 0.
    return 0;
  }

  @Override
  public boolean hasHeaders() {
    return labels != null && labels.length > 0;
  }
}
