package unnamed;

/**
 * Model access whose checked state can be set.
 */
public abstract interface CheckableEqModel extends EqModelAccess
{
  public abstract void setChecked(boolean checked);
}
