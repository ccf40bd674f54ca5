/*
 * Regroups the parent's cells after the parent's own update, giving each row one label column plus
 * columnCount2 - 1 value columns. Values and ints are flattened row by row and consumed in order,
 * labels come from every (columnCount2 - 1)-th entry, and cell types mark only the last column
 * with 2. When the parent has no ints, setData is skipped and the parent's table stands.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays the flat values out as rows of a label column followed by value columns.
 */
public class IndexedGridModel extends BaseTableModel {
  private int[][] cellValues;
  private int columnCount2 = 0;

  public IndexedGridModel(int columnCount2) {
    super();
    this.columnCount2 = columnCount2;
  }

  private List flatten(Object[][] input) {
    List output = new ArrayList();
    for (int i = 0; i < input.length; i++) {
      for (int j = 0; j < input[i].length; j++) {
        output.add(input[i][j]);
      }
    }
    return output;
  }

  @Override
  public int getCellType(int sum, int column) {
    return cellValues[column][sum];
  }

  @Override
  public void update(DataBlock2 items) {
    super.update(items);
    // Whole rows only: with columnCount2 = 3, 7 ids give 3 rows and the seventh is dropped;
    // columnCount2 must exceed 1 or this divides by zero.
    int rows = getIds().length / (columnCount2 - 1);
    String[][] newValues = new String[rows][columnCount2];
    int[][] newInts = new int[rows][columnCount2];
    cellValues = new int[rows][columnCount2];
    int[][] ints = getInts();
    if (ints != null && ints.length > 0) {
      // Boxed so that flatten, which takes Object[][], can take the ints.
      Integer[][] objs = new Integer[getInts().length][getInts()[0].length];
      for (int i = 0; i < objs.length; i++) {
        for (int j = 0; j < objs[i].length; j++) {
          objs[i][j] = new Integer(getInts()[i][j]);
        }
      }
      List values = flatten(getValues());
      List intValues = flatten(objs);
      int index = 0;
      for (int i = 0; i < newValues.length; i++) {
        for (int j = 0; j < newValues[i].length; j++) {
          cellValues[i][j] = 0;
          if (j == newValues[i].length - 1) {
            cellValues[i][j] = 2;
          }
          if (j == 0) {
            if (labels != null && (columnCount2 - 1) * i < labels.length) {
              // With columnCount2 = 3, row 1 is labelled by labels[2], the first id of its group.
              newValues[i][j] = labels[(columnCount2 - 1) * i];
            } else {
              newValues[i][j] = "";
            }
            if (columnCount2 == 3) {
              newInts[i][j] = -1;
            } else if (columnCount2 == 2) {
              newInts[i][j] = -16777216;
            }
          } else {
            newValues[i][j] = (String) values.get(index);
            newInts[i][j] = (Integer) intValues.get(index);
            if (columnCount2 == 2) {
              newInts[i][j] = -16777216;
            }
            index++;
          }
        }
      }
      setData(newValues, newInts);
    }
  }
}
