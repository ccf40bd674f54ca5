/*
 * Extends BaseState with extra position, size, spacing and color values, and keeps them through
 * copyFrom, duplicate and clone.
 */
package unnamed;

public class ExtendedState extends BaseState
{
  private int width3;
  private int height2;
  private int left2;
  private int top2;
  private int right2;
  private int bottom2;
  private int padding;
  private int margin2;
  private int color;
  private int x;
  private int y;

  public ExtendedState()
  {
  }

  public int getColor()
  {
    return this.color;
  }

  @Override
  public void copyFrom(BaseState source)
  {
    super.copyFrom(source);
    // Any BaseState is accepted, but the extra fields are copied only from another ExtendedState,
    // so copying from a plain BaseState leaves them unchanged.
    if(source instanceof ExtendedState) {
      ExtendedState other = (ExtendedState)source;
      this.x = other.x;
      this.y = other.y;
      this.width3 = other.width3;
      this.height2 = other.height2;
      this.left2 = other.left2;
      this.top2 = other.top2;
      this.right2 = other.right2;
      this.bottom2 = other.bottom2;
      this.padding = other.padding;
      this.margin2 = other.margin2;
      this.color = other.color;
    }

  }

  @Override
  public BaseState duplicate()
  {
    // Creating an ExtendedState here, not a BaseState, keeps the subclass fields in the copy;
    // clone relies on this.
    ExtendedState copy = new ExtendedState();
    copy.copyFrom(this);
    return copy;
  }

  @Override
  public Object clone()
  {
    return this.duplicate();
  }

  @Override
  public int getClassType()
  {
    return 6004;
  }
}
