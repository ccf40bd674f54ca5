/*
 * BaseState with hint, label and value strings that copyFrom, duplicate and clone carry along.
 */
package unnamed;

public class TextState extends BaseState
{
  private String hint;
  private String label;
  private String value;

  public TextState()
  {
  }

  @Override
  public void copyFrom(BaseState source)
  {
    super.copyFrom(source);
    // The strings are shared references, copied only from another TextState; a plain BaseState
    // source leaves them unchanged.
    if(source instanceof TextState) {
      TextState other = (TextState)source;
      this.label = other.label;
      this.value = other.value;
      this.hint = other.hint;
    }

  }

  @Override
  public BaseState duplicate()
  {
    TextState copy = new TextState();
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
    return 6003;
  }
}
