/*
 * Model element filled only from a PageNode with page type 9 and kind 102. Each child adds its
 * width if it is a PageNodeLayout and its child type otherwise, in child order.
 */
package unnamed;

public class RangeNode extends ModelElement {

  @Override
  public void setDefinition(ElementDefinition definition) {
    super.setDefinition(definition);
    if(definition instanceof PageNode) {
      PageNode pageNode = (PageNode)definition;
      if(pageNode.getPageType() == 9 && pageNode.getKind2() == 102) {
        int childCount = pageNode.getChildCount();

        for(int i = 0; i < childCount; ++i) {
          ElementAttribute attribute = pageNode.getChild(i);
          if(attribute instanceof PageNodeLayout) {
            this.addValue(((PageNodeLayout)attribute).getWidth());
          } else {
            this.addValue(pageNode.getChildType(i));
          }
        }
      }
    }

  }

  @Override
  public int getClassType() {
    return 3006;
  }

  public int applyMetadata() {
    // Returns 11 when the definition is not a PageNode.
    return this.definition instanceof PageNode?((PageNode)this.definition).getSubKind():11;
  }
}
