/*
 * Splits the state's title on "\r\n" into a first line, which getTitle then returns, and a second
 * line read by getValueTable; value, extra and flags have no setters here. The class type is 1006.
 */
package unnamed;

public class TwoLineEditModel extends ComponentModel {
  protected int value;
  private String firstLine;
  private String secondLine;
  private String extra;
  private int flags;

  // constructor

  public TwoLineEditModel() {
  }

  @Override
  public void update(DataBlock2 items) {
  }

  @Override
  public void setState(ElementAttribute state) {
    super.setState(state);
    // super.getTitle is needed because this class's getTitle returns the old first line;
    // "Buy\r\nSell" gives the lines "Buy" and "Sell", and a one-line title leaves the second line
    // as it was.
    String text = super.getTitle();
    if (text != null) {
      String[] values = StringUtil.split(text, "\r\n");
      if (values != null && values.length > 0) {
        setFirstLine(values[0]);
        if (values.length > 1) {
          setSecondLine(values[1]);
        }
      }
    }
  }

  // set methods

  public void setFirstLine(String s) {
    firstLine = s;
  }

  // get methods

  public int dispatchData() {
    return value;
  }

  public void setSecondLine(String s) {
    secondLine = s;
  }

  public String getValueTable() {
    return secondLine;
  }

  public String getExtra2() {
    return extra;
  }

  public int getFlags() {
    return flags;
  }

  @Override
  public int getClassType() {
    return 1006;
  }

  @Override
  public String getTitle() {
    return firstLine;
  }
}
