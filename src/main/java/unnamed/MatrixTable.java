/*
 * Single-row table model that stores, per configured field id, the values and flags from a
 * MultiValueStore. It also keeps a listener list that addListener holds free of duplicates.
 * onSourceEvent copies the code and key of an incoming Argument into the existing model, which
 * therefore must be set first. The cell accessors are stubs.
 */
package unnamed;

import java.util.Vector;

/**
 * 单行表格数据模型，可注册表格监听
 */
public class MatrixTable extends AbstractTable implements SourceEventListener {
	private String[][] values;
	private int[][] flags;
	private int[][] extras;
	private Vector listeners = new Vector();

	/**
	 * Starts with empty arrays so getValues and getFlags do not return null before the first
	 * update.
	 */
	public MatrixTable() {
		this.values = new String[0][0];
		this.flags = new int[0][0];
		this.extras = new int[0][0];
	}

	public void addListener(TableListener listener) {
		if (listener != null) {
			// Removing first moves a listener that is already registered to the end instead of
			// adding it twice.
			this.listeners.remove(listener);
			this.listeners.addElement(listener);
		}
	}

	public int getCellType(int row, int column) {
		return 0;
	}

	public int getCellValue(int row, int column) {
		return 0;
	}

	public String getCellText(int row) {
		return null;
	}

	public void onSourceEvent(Argument model) {
		this.model.code = model.code;
		this.model.key = model.key;
	}

	public void removeListener(TableListener listener) {
	}

	public void update(DataBlock2 value) {
		if (value != null && value instanceof MultiValueStore) {
			values = new String[ids.length][1];
			flags = new int[ids.length][1];
			MultiValueStore data = (MultiValueStore) value;
			for (int i = 0; i < ids.length; i++) {
				values[i] = (String[]) data.getObject(data.getInt(ids[i]));
				flags[i] = (int[]) data.getIntArray(data.getInt(ids[i]));
				// For field id 10, a value longer than five characters that contains "." is cut at
				// the first dot: "123456.78" becomes "123456", while "12.5" stays as it is.
				if (ids[i] == 10 &&
						values[i] != null && values[i][0] != null &&
						values[i][0].length() > 5 && values[i][0].indexOf(".") != -1) {
					values[i][0] = values[i][0].substring(0, values[i][0].indexOf("."));
				}
			}
		}		
		// The changed flag is set even when the block was ignored.
		setChanged(true);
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

	public int[][] getFlags() {
		return flags;
	}

	public String[][] getValues() {
		return values;
	}

	public int[] getIds() {
		return ids;
	}

}
