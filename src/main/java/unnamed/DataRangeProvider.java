package unnamed;

/**
 * Supplies the start position and size of a data window.
 */
public abstract interface DataRangeProvider
{
  public abstract int getDataStartPos();

  public abstract int getDataSize();
}
