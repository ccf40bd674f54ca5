/*
 * Command record from the rule file, stored by id and returned for matching rule keys.
 */
package unnamed;

public class RuleCommand implements TypedObject {

  protected int id;
  protected int flags;
  protected int value;

  protected static int getMinSize() {
    // The 4 header bytes plus three shorts.
    return 10;
  }

  public int getId() {
    return this.id;
  }

  @Override
  public int getClassType() {
    return 7002;
  }
}
