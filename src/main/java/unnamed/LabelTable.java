/*
 * Label bar model whose only working method is getColumns; all table and listener methods are
 * stubs.
 */
package unnamed;

/**
 * 标签栏模型
 * 
 */
public class LabelTable extends AbstractTable {
	private ColumnInfo[] columns;
	public int getCellType(int row, int column) {
		return 0;
	}

	public void update(DataBlock2 value) {
	}

	public void addListener(TableListener listener) {
		
	}

	public int getCellValue(int row, int column) {
		return 0;
	}

	public String getCellText(int row) {
		return null;
	}

	public void removeListener(TableListener listener) {
	}

	public int dispatchData() {
		return 0;
	}

	public String getCellDisplay(int row, int column) {
		return null;
	}

	public int getValueTable() {
		return 0;
	}

	public int getColumnFlag(int column) {
		return 0;
	}

	public boolean hasHeaders() {
		return false;
	}

	/**
	 * Builds a fresh ColumnInfo per field id on every call. Each label is split on "^": one part
	 * becomes the format, two parts give format then caption, e.g. "A^B" gives format "A" and
	 * caption "B". With any other count the caption is empty and the format keeps the previous
	 * column's value, since only caption is reset each pass.
	 */
	public ColumnInfo[] getColumns() {
		int length = ids.length;
		columns = new ColumnInfo[length];
		String format = "", caption = "";
		for (int i = 0; i < length; i++) {
			ColumnInfo column = new ColumnInfo();
			caption = "";
			column.setType(ids[i]);
			String[] names = StringUtil.split(labels[i], "^");
			if (names.length == 1) {
				format = names[0];
			}
			else if (names.length == 2) {
				format = names[0];
				caption = names[1];
			}
			column.setWidth(sizes[i]);
			column.setCaption(caption);
			column.setFormat(format);
			columns[i] = column;
		}
		return columns;
	}

}
