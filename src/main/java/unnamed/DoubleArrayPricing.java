package unnamed;

public class DoubleArrayPricing extends LinearTransform
{
  double[] base;
  double[] offset;

  /**
   * Computed once as 1 + offset and cached. offset needs count entries.
   */
  @Override
  public double[] computeValues()
  {
    if ((this.values == null) && (this.count > 0)) {
      this.values = new double[this.count];
      for (int index = 0; index < this.count; index++) {
        this.values[index] = (1.0D + this.offset[index]);
      }
    }
    return this.values;
  }

  @Override
  public double[] computeAdjusted() {
    // Returns base unchanged.
    return this.base;
  }
}
