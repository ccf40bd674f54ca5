/*
 * Holds one text string, empty until setText and returned by dispatchData; update ignores incoming
 * data, setState only defers to the parent, and the class type is 1005.
 */
package unnamed;

public class TextEditModel extends ComponentModel {
  private String text = "";

  // constructor

  public TextEditModel() {
  }

  @Override
  public void update(DataBlock2 items) {
  }

  @Override
  public void setState(ElementAttribute state) {
    super.setState(state);
  }

  // set methods

  public void setText(String s) {
    text = s;
  }

  // get methods

  public String dispatchData() {
    return text;
  }

  @Override
  public int getClassType() {
    return 1005;
  }
}
