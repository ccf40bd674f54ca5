/*
 * Parses text into rows of decimal integers, one int array per row, and records which rows held
 * more than one column. The separators come from the navigator store, and rows from every setText
 * call are appended to the same list.
 */
package unnamed;

public class EQIntArrayNode extends EQTextNode {
	private int count;
	private Key intArrays;
	private boolean[] multiColumn;

	public EQIntArrayNode(int flags) {
		super(flags);
	}

	@Override
	public void setText(String text) {
		super.setText(text);

		if (text == null || text.length() == 0) {
			return;
		}

		LocalStore store = ServiceLocator.getNetworkService().getNavigator();
		String rowSep = store.getString2("100");
		String colSep = store.getString2("102");
		String[] rows = StringUtil.split(text, rowSep);

		if (rows == null || rows.length == 0) {
			return;
		}

		// Storage is created on the first call, sized by that call's row count. Later calls
		// append, the flags grow to match, and count keeps rising.
		if (this.intArrays == null) {
			this.intArrays = new Key(rows.length);
			this.multiColumn = new boolean[rows.length];
		}
		// Growing the array before the loop keeps multiColumn[count] in range for every row of
		// this call; only the count entries already in use are copied.
		if (this.multiColumn.length < this.count + rows.length) {
			boolean[] grown = new boolean[this.count + rows.length];
			System.arraycopy(this.multiColumn, 0, grown, 0, this.count);
			this.multiColumn = grown;
		}

		for (int i = 0; i < rows.length; ++i) {
			String[] cols = StringUtil.split(rows[i], colSep);
			if (cols != null) {
				// A row "4" splits into one column, giving {4} and false, while a row of "4" and
				// "7" gives {4, 7} and true.
				this.multiColumn[this.count] = cols.length > 1;
				int[] values = new int[cols.length];
				for (int j = 0; j < cols.length; ++j) {
					values[j] = Integer.parseInt(cols[j]);
				}
				this.intArrays.add(values);
				this.count++;
			}
		}
	}

	public int[] getArray(int index) {
		return (index >= 0 && index < this.count) ? (int[]) this.intArrays.get(index) : null;
	}

	@Override
	public int getCount() {
		return this.count;
	}

	public boolean isSet(int index) {
		return (index >= 0 && index < this.count) ? this.multiColumn[index] : false;
	}
}
