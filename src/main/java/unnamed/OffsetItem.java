/*
 * Item that carries an integer value set at construction, class type code 7527.
 */
package unnamed;

public class OffsetItem extends BaseItem {
	private int value;

	public OffsetItem(int panelType, int value) {
		super(panelType);
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public int getClassType() {
		return 7527;
	}
}
