/*
 * Text area model: update takes the text of a TextInfo block and replaces "\r\n" with empty text
 * through StringUtil.replace. It marks the model changed only for non-empty text. setState seeds
 * the text from the state's label; dispatchData returns the code from setCode, and getTitle
 * returns the current text.
 */
package unnamed;

/**
 * 文字区域模型
 * 
 */
public class InfoItem extends ComponentModel {
	private String code;
	private String text = "";
	private String suffix = "";

	public void update(DataBlock2 value) {
		if (value instanceof TextInfo) {
			String text = ((TextInfo) value).getText();
			if (text != null && !text.equals("")) {
				this.setText(StringUtil.replace(text, "\r\n", ""));
				this.setChanged(true);
			}
		}
	}

	public void setState(ElementAttribute state) {
		super.setState(state);
		text = state.getLabel();
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}

	public String dispatchData() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setText(String text) {
		this.text = text;
	}

	public int getClassType() {
		return 0;
	}

	public String getTitle() {
		return text;
	}
}
