/*
 * A mutable int wrapper; PageNavi keeps one in its history field.
 */
package unnamed;

public class IntHolder {
	public int value = 0;
}
