/*
 * Holds two int arrays and a selected index for reading; update ignores incoming data and the
 * class type is 1017.
 */
package unnamed;

public class ArrayPairModel extends ComponentModel {
  private int[] firstArray = null;
  private int[] secondArray = null;
  private int selected = -1;

  public ArrayPairModel() {

  }

  @Override
  public void update(DataBlock2 items) {
  }

  public int[] dispatchData() {
    return firstArray;
  }

  public int[] getValueTable() {
    return secondArray;
  }

  /**
   * Returns -1 unless both arrays exist with equal lengths, so lengths 3 and 4 give -1.
   */
  public int size() {
    if (firstArray == null || secondArray == null || firstArray.length != secondArray.length) {
      return -1;
    }
    return firstArray.length;
  }

  public int getSelected() {
    return selected;
  }

  @Override
  public int getClassType() {
    return 1017;
  }

}
