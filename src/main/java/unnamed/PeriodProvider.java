package unnamed;

/**
 * Supplies the period for types that need one, such as EqModelAccessB.
 */
public abstract interface PeriodProvider
{
  public abstract int getPeriod();
}
