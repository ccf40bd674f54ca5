package unnamed;

/**
 * A rule: object, action and command ids, and one more index.
 */
public class RuleNode {

  protected int objectIndex;
  protected int actionIndex;
  protected int commandIndex;
  protected int extraIndex;

  /**
   * The 4-byte header plus four shorts, 4 + 8 = 12.
   */
  protected static int getMinSize() {
    return 12;
  }

  public int getObjectIndex() {
    return this.objectIndex;
  }

  public int getActionIndex() {
    return this.actionIndex;
  }

  public int getCommandIndex() {
    return this.commandIndex;
  }
}
