/*
 * Item with an integer value that subclasses may change, class type code 7511.
 */
package unnamed;

public class ValueItem extends BaseItem {
	protected int value;

	public ValueItem(int panelType, int value) {
		super(panelType);
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public int getClassType() {
		return 7511;
	}
}
