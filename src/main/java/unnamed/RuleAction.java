/*
 * Action record from the rule file; its value, written by getValueString, forms the action half of
 * a rule key.
 */
package unnamed;

public class RuleAction implements TypedObject {

  protected int actionId;
  protected int value;

  protected static int getMinSize() {
    return 8;
  }

  public int getActionId() {
    return this.actionId;
  }

  public String getValueString() {
    // Value 5 gives "+5"; 0 gives null, and loadRules then drops the rule.
    return this.value != 0?("+" + this.value):null;
  }

  @Override
  public int getClassType() {
    return 7001;
  }
}
