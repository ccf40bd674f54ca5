/*
 * Item with a text, a level and a count, class type code 7517 and a fixed limit of 65536.
 */
package unnamed;

public class TextItem extends BaseItem {
	private String text;
	private int level;
	private int count;

	public TextItem(int panelType, String text, int level, int count) {
		super(panelType);
		this.text = text;
		this.level = level;
		this.count = count;
	}

	public String getText() {
		ValueHolder listener = getHolder();
		// At level 1, a holder with code 6 appends its value, cast to String, to the text;
		// otherwise the text is returned alone.
		if (listener != null && listener.getCode() == 6 && level == 1)
			return text + (String) listener.getValue();
		return text;
	}

	public int getCount() {
		return count;
	}

	public int getLimit() {
		return 65536;
	}

	public int getClassType() {
		return 7517;
	}
}
