/*
 * After the parent's own update, rebuilds the table as one row per id with a label cell and a
 * value cell. The value cell takes its text and int from the parent's column 0 and is fixed at
 * type 2, while the label cell takes the parent's column-0 type. Listener registration does
 * nothing, hasHeaders is false, and the other getters defer to the parent.
 */
package unnamed;

public class DelegatingTableModel extends BaseTableModel {
  private int[][] values2;

  @Override
  public int getCellType(int sum, int column) {
    // The second argument picks the row and the first the column; values2 stays null until update
    // runs.
    return values2[column][sum];
  }

  @Override
  public void update(DataBlock2 items) {
    // Must run first: the super getters below read the parent's fresh cells before setData
    // replaces them.
    super.update(items);
    int length = getIds().length;
    values2 = new int[length][2];
    String[][] newValues = new String[length][2];
    int[][] newInts = new int[length][2];
    // Read before the labels are set to null below; it needs one label per id.
    String[] list = getLabels();
    for (int i = 0; i < newValues.length; i++) {
      newValues[i][0] = list[i];
      newValues[i][1] = super.getCellDisplay(i, 0);
      newInts[i][0] = -1;
      newInts[i][1] = super.getCellValue(i, 0);
      values2[i][0] = super.getCellType(i, 0);
      values2[i][1] = 2;
    }
    setData(newValues, newInts);
    setLabels((String[]) null);
  }

  @Override
  public void addListener(TableListener listener) {
  }


  @Override
  public int[][] getInts() {
    return super.getInts();
  }


  @Override
  public int getCellValue(int rowIndex, int columnIndex) {
    return super.getCellValue(rowIndex, columnIndex);
  }


  @Override
  public String getCellText(int rowIndex) {
    return super.getCellText(rowIndex);
  }


  @Override
  public void removeListener(TableListener listener) {
  }


  @Override
  public int dispatchData() {
    return super.dispatchData();
  }


  @Override
  public String getCellDisplay(int rowIndex, int columnIndex) {
    return super.getCellDisplay(rowIndex, columnIndex);
  }


  @Override
  public int getValueTable() {
    return super.getValueTable();
  }


  @Override
  public int getColumnFlag(int rowIndex) {
    return super.getColumnFlag(rowIndex);
  }

  @Override
  public boolean hasHeaders() {
    return false;
  }


  @Override
  public String[][] getValues() {
    return super.getValues();
  }

}
