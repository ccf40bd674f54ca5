/*
 * Item that carries a visible flag and an extended flag, class type code 7514.
 */
package unnamed;

public class FlagItem extends BaseItem {
	private boolean extended = false;
	private boolean visible = false;

	/**
	 * This constructor leaves extended false; the three-argument form sets both flags.
	 */
	public FlagItem(int panelType, boolean visible) {
		super(panelType);
		this.visible = visible;
	}

	public FlagItem(int panelType, boolean visible, boolean extended) {
		super(panelType);
		this.visible = visible;
		this.extended = extended;
	}

	public boolean isExtended() {
		return this.extended;
	}

	public boolean isVisible() {
		return this.visible;
	}

	public int getClassType() {
		return 7514;
	}
}
