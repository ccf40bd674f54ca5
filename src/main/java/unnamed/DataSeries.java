package unnamed;

public class DataSeries
{
  double[] values;
  int[] indices;
  boolean valid;
  Object extra;
  private int startIndex;
  int missingCount;

  public DataSeries(int startIndex)
  {
    this.startIndex = startIndex;
  }

  /**
   * Scans from startingPos to min(pointCnt, length) and skips invalid values. If values are
   * missing and that end equals getCount, the scan runs to the array end. Example: length 10,
   * missing 2, pointCnt 8 scans indices 0 to 9.
   */
  public double maxValue(int startingPos, int pointCnt) {
    if (this.values == null) {
      return -2147483647;
    }
    int endingPos = Math.min(pointCnt, this.values.length);
    if ((this.missingCount > 0) && (endingPos == getCount())) {
      endingPos = this.values.length;
    }
    double maxValue = -Double.MAX_VALUE;
    for (int index = startingPos; index < endingPos; index++) {
      double value = this.values[index];
      if (!EquityCurveCalculator.isInvalidValue(value))
        maxValue = Math.max(maxValue, value);
    }
    return maxValue;
  }

  public double[] getValues() {
    return this.values;
  }

  public double minValue(int startingPos, int pointCnt) {
    if (this.values == null) {
      return 2147483647;
    }
    int endingPos = Math.min(pointCnt, this.values.length);
    if ((this.missingCount > 0) && (endingPos == getCount())) {
      endingPos = this.values.length;
    }
    double minValue = Double.MAX_VALUE;
    for (int index = startingPos; index < endingPos; index++) {
      double value = this.values[index];
      if (!EquityCurveCalculator.isInvalidValue(value))
        minValue = Math.min(minValue, value);
    }
    return minValue;
  }

  public Object getExtra() {
    return this.extra;
  }

  public int[] getIndices() {
    return this.indices;
  }

  public boolean isValid()
  {
    return this.valid;
  }

  /**
   * Excludes missing entries from the count. Null values give 0.
   */
  public int getCount() {
    return this.values == null ? 0 : this.values.length - this.missingCount;
  }
}
