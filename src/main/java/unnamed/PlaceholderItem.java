/*
 * Item with no state of its own, class type code 7522.
 */
package unnamed;

public class PlaceholderItem extends BaseItem {
	public PlaceholderItem(int panelType) {
		super(panelType);
	}

	public int getClassType() {
		return 7522;
	}
}
