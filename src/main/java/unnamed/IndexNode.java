/*
 * Model element that records each child type of a PageNode definition as a value and exposes the
 * page type through applyMetadata.
 */
package unnamed;

public class IndexNode extends ModelElement {

  @Override
  public void setDefinition(ElementDefinition definition) {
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
  public int getClassType() {
    return 3005;
  }

  public int applyMetadata() {
    // Returns -1 when the definition is not a PageNode, null included.
    return this.definition instanceof PageNode?((PageNode)this.definition).getPageType():-1;
  }
}
