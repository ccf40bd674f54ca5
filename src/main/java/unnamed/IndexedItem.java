/*
 * Item that carries an integer index set at construction, class type code 7528.
 */
package unnamed;

public class IndexedItem extends BaseItem {
	private int index = -1;

	public IndexedItem(int panelType, int index) {
		super(panelType);
		this.index = index;
	}

	public int getIndex() {
		return index;
	}

	public int getClassType() {
		return 7528;
	}
}
