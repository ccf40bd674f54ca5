/*
 * Plain holder for one column's settings (type, width, caption, format), as built by LabelTable
 * and PropertyTable; update ignores incoming data. getKind, dispatchData and getValueTable return
 * type, width and caption.
 */
package unnamed;

/**
 * 列表项数据模型,类似于表格项
 * 
 */
public class ColumnInfo extends ComponentModel {
	/**
	 * 文本内容
	 */
	private String caption;
	private String format;
	private int type;
	private int width;
	
	public int getKind() {
		return type;
	}
	
	public void setWidth(int width) {
		this.width = width;
	}
	
	public void update(DataBlock2 value) {
		
	}
	
	public void setType(int type) {
		this.type = type;
	}

	public void setCaption(String name) {
		this.caption = name;
	}

	public int dispatchData() {
		return width;
	}
	
	public void setFormat(String format) {
		this.format = format;
	}
	
	public String getValueTable() {
		return caption;
	}
	
	public String getFormat() {
		return format;
	}

}
