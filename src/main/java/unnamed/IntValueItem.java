/*
 * Item that carries an integer value set at construction, class type code 7530.
 */
package unnamed;

public class IntValueItem extends BaseItem {
	private int value;

	public IntValueItem(int panelType, int value) {
		super(panelType);
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public int getClassType() {
		return 7530;
	}
}
