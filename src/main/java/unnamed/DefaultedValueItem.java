/*
 * Item that carries an integer fixed at construction, class type code 7521.
 */
package unnamed;

public class DefaultedValueItem extends BaseItem {
	private int value = 0;

	public DefaultedValueItem(int panelType, int value) {
		super(panelType);
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public int getClassType() {
		return 7521;
	}
}
