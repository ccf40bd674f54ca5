package unnamed;

/**
 * Holds the stack type that NavigationController.getStackType reads.
 */
public class ControllerState
{
  private int stackType;

  public int getStackType()
  {
    return this.stackType;
  }
}
