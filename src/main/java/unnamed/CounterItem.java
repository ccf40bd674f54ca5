/*
 * Item with four public integer counters that start at zero, class type code 7523.
 */
package unnamed;

public class CounterItem extends BaseItem {
	public int first = 0;
	public int second = 0;
	public int third = 0;
	public int fourth = 0;

	public CounterItem(int panelType) {
		super(panelType);
	}

	public int getClassType() {
		return 7523;
	}
}
