package unnamed;

import java.util.ArrayList;

/**
 * A labeled item that holds SubItems in the order they were added.
 */
public class ItemGroup extends LabeledItem
{
  protected ArrayList items;

  public ItemGroup(String label, String extra)
  {
    super(label, extra);
    this.items = new ArrayList();
  }

  public void addItem(SubItem item) {
    this.items.add(item);
  }
}
