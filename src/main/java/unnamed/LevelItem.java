/*
 * Item that carries an integer level set at construction, class type code 7525.
 */
package unnamed;

public class LevelItem extends BaseItem {
	private int level;

	public LevelItem(int panelType, int level) {
		super(panelType);
		this.level = level;
	}

	public int getLevel() {
		return level;
	}

	public int getClassType() {
		return 7525;
	}
}
