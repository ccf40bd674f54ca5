package unnamed;

public class Range
{
  double min;
  double max;
  private double value;

  /**
   * By default the bounds are ±2147483647 and the value is 0. reset restores these. Bounds are
   * never ordered or checked.
   */
  public Range()
  {
    reset();
  }

  public Range(double min, double max, double value)
  {
    this.min = min;
    this.max = max;
    this.value = value;
  }

  public void reset() {
    this.min = -2147483647;
    this.max = 2147483647;
    this.value = 0.0D;
  }

  public void setValue(double value)
  {
    this.value = value;
  }

  public void setBounds(double minimum, double maximum) {
    this.min = minimum;
    this.max = maximum;
  }

  public double getMin() {
    return this.min;
  }

  public double getMax() {
    return this.max;
  }

  public double getValue() {
    return this.value;
  }
}
