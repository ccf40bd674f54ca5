/*
 * Item with no state of its own, class type code 7508, marked as a ValueCarrier.
 */
package unnamed;

public class EmptyItem extends BaseItem implements ValueCarrier {
	public EmptyItem(int panelType) {
		super(panelType);
	}

	public int getClassType() {
		return 7508;
	}
}
