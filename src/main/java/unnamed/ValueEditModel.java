/*
 * Holds a name, a count and a unit: dispatchData returns the name, getValueTable the count and
 * getUnit the unit; update ignores incoming data.
 */
package unnamed;

public class ValueEditModel extends ComponentModel {
  private String name2;
  private int count5;
  private String unit;

  public void setCount(int count) {
    count5 = count;
  }

  @Override
  public void update(DataBlock2 items) {
  }

  // set methods

  public void setName2(String s) {
    name2 = s;
  }

  // get methods

  public String dispatchData() {
    return name2;
  }

  public void setUnit(String s) {
    unit = s;
  }

  public int getValueTable() {
    return count5;
  }

  public String getUnit() {
    return unit;
  }
}
