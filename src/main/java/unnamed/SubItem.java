package unnamed;

/**
 * A labeled item that carries a code plus a start value, an end value and a step.
 */
public class SubItem extends LabeledItem
{
  protected int code;
  protected int startValue;
  protected int endValue;
  protected int step;

  public SubItem(int code, String label, String extra, int startValue, int endValue, int step)
  {
    super(label, extra);
    this.code = code;
    this.startValue = startValue;
    this.endValue = endValue;
    this.step = step;
  }

  public int getCode() {
    return this.code;
  }

  public int getStartValue() {
    return this.startValue;
  }

  public int getStep() {
    return this.step;
  }
}
