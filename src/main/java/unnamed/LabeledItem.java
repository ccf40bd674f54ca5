package unnamed;

/**
 * A menu entry with a label and a second text.
 */
public class LabeledItem
{
  protected String label;
  protected String text;

  public LabeledItem(String label, String text)
  {
    this.label = label;
    this.text = text;
  }

  public String getLabel() {
    return this.label;
  }

  public String getText() {
    return this.text;
  }
}
