package unnamed;

public class DoubleArrayScaled extends LinearTransform
{
  double[] base;
  double[] offset;
  double[] factorA;
  double[] factorB;

  /**
   * Computed once and cached. Example: 1 + 0.2 + 0.3 = 1.5.
   */
  @Override
  public double[] computeValues()
  {
    if ((this.values == null) && (this.count > 0)) {
      this.values = new double[this.count];
      for (int index = 0; index < this.count; index++) {
        this.values[index] = (1.0D + this.factorB[index] + this.factorA[index]);
      }
    }
    return this.values;
  }

  /**
   * Example: 5 - 2 * 0.5 = 4. With a count of 0 the result stays null.
   */
  @Override
  public double[] computeAdjusted() {
    if ((this.adjusted == null) && (this.count > 0)) {
      this.adjusted = new double[this.count];
      for (int index = 0; index < this.count; index++) {
        this.adjusted[index] = (this.offset[index] - this.base[index] * this.factorA[index]);
      }
    }
    return this.adjusted;
  }
}
