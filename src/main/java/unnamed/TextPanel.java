/*
 * Multi-line text model. update reads the string and the first int stored under the default key of
 * a ValueTable and keeps the int's low byte. It splits the text into lines on "\n" only when the
 * text differs from the last one seen. getValueTable returns the lines and dispatchData the byte
 * value.
 */
package unnamed;

/**
 * 文本块，用于显示多行文字
 * 
 */
public class TextPanel extends ComponentModel {
	private String[] lines;
	private int value = 0;
	private String lastText = "";

	private void setLines(String text) {
		if (text != null) {
			lines = text.split("\n");
		}
	}

	public void update(DataBlock2 value) {
		if (value != null && value instanceof ValueTable) {
			int key = this.getDefaultValue();
			ValueTable values = (ValueTable)value;
			String text = values.getString(key);
	        // The low byte is refreshed on every update, e.g. 0x1234 gives 0x34 (52), but the
	        // model is marked changed only for new text.
	        this.value = values.getFirstInt(key)&0xFF;
			if (text != null && !lastText.equals(text)) {
				lastText = text;
				setChanged(true);
				setLines(text);
			}
		}
	}

	public int dispatchData() {
		return value;
	}

	public String[] getValueTable() {
		return lines;
	}

	public int getClassType() {
		return 1035;
	}
}
