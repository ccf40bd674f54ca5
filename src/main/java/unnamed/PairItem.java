/*
 * Item that carries two integers fixed at construction, read through getFirstValue and
 * getSecondValue, class type code 7519.
 */
package unnamed;

public class PairItem extends BaseItem {
	private int first;
	private int second;

	public PairItem(int panelType, int first, int second) {
		super(panelType);
		this.first = first;
		this.second = second;
	}

	public int getFirstValue() {
		return first;
	}

	public int getSecondValue() {
		return second;
	}

	public int getClassType() {
		return 7519;
	}
}
