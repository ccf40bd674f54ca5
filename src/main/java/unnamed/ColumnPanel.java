/*
 * Builds one StockIconItem per row from a MultiValueStore, like BaseTable, but fills only field
 * ids 4, 34818 and 55, and stores the int flag of id 34818 as the cell index. The static parseSign
 * splits a signed numeric string into sign and magnitude, and BaseTable and QuoteTable call it
 * too.
 */
package unnamed;

/**
 * 列表项模型
 * 类似于表格中的一行数据
 * 
 */
public class ColumnPanel extends BaseTableModel {
	private StockIconItem[] cells;

	/**
	 * Returns "+" or "-" from the numeric sign, with values within 0.0000001 returning "", and
	 * leaves the text without its leading sign in sb. For example "-2.5%" returns "-" with sb
	 * "2.5%", and "0.00" returns "" with sb "0.00". For non-numeric text, sb is reset to the text
	 * before a trailing percent part, so "--" returns "" with sb "--".
	 */
	public static String parseSign(String value, StringBuffer sb) {
		String sign = "";
		sb.setLength(0);
		try {
			String s = value;
			if (value != null) {
				// The sign character is dropped from sb before parsing, even for text that later
				// turns out not to be numeric.
				if ((value.startsWith("+") || value.startsWith("-"))) {
					sb.append(value.substring(1));
				}
				else {
					sb.append(value);
				}
				if (value.endsWith("%")) {
					s = value.split("%")[0];
				}
			}
			try {
		    	float num = Float.parseFloat(s);
		    	if (num > 0.0000001f) {
		    		return "+";
		    	}
		    	else if (num < -0.0000001f) {
		    		return "-";
		    	}
		    	else {
		    		return sign;
		    	}
			}
			catch (Throwable t) {
				// 不是数值时保留原文本
			}
			// Reached only when parsing failed; it replaces the sign-stripped text.
			sb.setLength(0);
			sb.append(s);
		}
		catch (Throwable t) {
			sb.setLength(0);
			sb.append(value);
		}
		return sign;
	}

	public void update(DataBlock2 value) {
		super.update(value);		
		boolean update = false;
		if (value != null && value instanceof MultiValueStore) {
			MultiValueStore data = (MultiValueStore)value;			
			int count = data.getCount();
			cells = new StockIconItem[count];
			for (int i = 0; i < count; i++) {
				cells[i] = new StockIconItem();
			}
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < ids.length; i++) {				
				String[] values = (String[])data.getObject(data.getInt(ids[i]));
				// Flags for the same field index; only id 34818 reads them, one per row.
				int[] flags = (int[])data.getIntArray(data.getInt(ids[i]));
				if (values != null) {
					for (int j = 0; j < count; j++) {
						if (values[j] == null || values[j].equals("")) {
							values[j] = "--";
						}
						sb.setLength(0);
						switch (ids[i]) {
                        case 4:
                            cells[j].setText(values[j]);                           
                            break;
                        case 34818:
                            cells[j].setLabel(ColumnPanel.parseSign(values[j], sb), 0);                           
                            cells[j].setValue(sb.toString(), 0);
                            cells[j].setIndex(flags[j]);
                            break;
                        case 55:
                            cells[j].setName(values[j]);
                            break;
						}
					}
				}
			}
			update = true;
		}
		setChanged(update);
	}

	public ComponentModel[] getRows() {
		return cells;
	}
}
