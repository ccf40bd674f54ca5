/*
 * ValueItem whose value starts at 0 and can be changed later through setValue, class type code
 * 7512.
 */
package unnamed;

public class MutableValueItem extends ValueItem {
	public MutableValueItem(int panelType) {
		super(panelType, 0);
	}

	public void setValue(int value) {
		this.value = value;
	}

	@Override
	public int getValue() {
		return value;
	}

	public int getClassType() {
		return 7512;
	}
}
