/*
 * Model element that, for a PageNode definition, stores each child's type as a value in child
 * order, and reports class type 3010.
 */
package unnamed;

public class ArrayNode extends ModelElement
{

  @Override
  public void setDefinition(ElementDefinition definition)
  {
    super.setDefinition(definition);
    if(definition instanceof PageNode) {
      PageNode pageNode = (PageNode)definition;
      int childCount = pageNode.getChildCount();

      for(int i = 0; i < childCount; ++i) {
        this.addValue(pageNode.getChildType(i));
      }
    }

  }

  @Override
  public int getClassType()
  {
    return 3010;
  }
}
