/*
 * IndexNode variant that keeps its definition handling and reports class type 3007.
 */
package unnamed;

public class ExtendedIndexNode extends IndexNode {

  @Override
  public void setDefinition(ElementDefinition definition) {
    super.setDefinition(definition);
  }

  @Override
  public int getClassType() {
    return 3007;
  }
}
