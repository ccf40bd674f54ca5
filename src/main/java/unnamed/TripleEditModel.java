/*
 * Holds three strings, null until set, read back as first by dispatchData, second by getValueTable
 * and third by getThird; update ignores incoming data.
 */
package unnamed;

public class TripleEditModel extends ComponentModel {
  private String first;
  private String second;
  private String third;

  @Override
  public void update(DataBlock2 items) {
  }

  // set methods

  public void setFirst(String s) {
    first = s;
  }

  // get methods

  public String dispatchData() {
    return first;
  }

  public void setSecond(String s) {
    second = s;
  }

  public String getValueTable() {
    return second;
  }

  public void setThird(String s) {
    third = s;
  }

  public String getThird() {
    return third;
  }
}
