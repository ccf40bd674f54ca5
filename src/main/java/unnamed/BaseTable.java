/*
 * Turns a MultiValueStore response into one StockIconItem per row. update passes the block to the
 * parent and then to fillCells, which rebuilds the cells array and sends each configured field
 * id's column to one part of every cell. colorForValue picks a rise, fall or normal background
 * from the sign of a numeric string. toggleFlag flips a flag that createCells also stamps on new
 * cells.
 */
package unnamed;

import com.evtanix.plat.android.gpad.sywg.R;

/**
 * 行情表模型
 * 
 */
public class BaseTable extends BaseTableModel {

	protected StockIconItem[] cells;
	protected boolean flagged = false;

	/**
	 * Strips a trailing percent part, parses the rest as a float and treats magnitudes within
	 * 0.0000001 as zero. For example "+1.25%" gives the rise background and "-0.3" the fall one,
	 * while null, "--" or other text throws inside the try and keeps the normal background.
	 */
	public static int colorForValue(String s) {
		int color = R.drawable.data_normal_bac;
		try {
			String value = s;
			if (s != null && s.endsWith("%")) {
				value = s.split("%")[0];
			}
			float num = Float.parseFloat(value);			
			if (num > 0.0000001f) {
				color = R.drawable.data_raise_unsign_bac;
			}
			else if (num < -0.0000001f) {
				color = R.drawable.data_fall_unsign_bac;
			}
			else {
				color = R.drawable.data_normal_bac;
			}
			return color;
		}
		catch (Throwable t) {
			// 不是数值时使用默认背景
		}
		return color;
	}

	public void update(DataBlock2 value) {
        super.update(value);
        fillCells(value);
	}

	public void fillCells(DataBlock2 value) {
		boolean update = false;
		if (value != null && value instanceof MultiValueStore) {
			MultiValueStore data = (MultiValueStore)value;			
			int count = data.getCount();
			// A new array is built on every fill, so cells from the previous response and any
			// state on them are dropped; each column's values are read for count rows.
			cells = createCells(count);
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < ids.length; i++) {				
				String[] values = (String[]) data.getObject(data.getInt(ids[i]));
				if (values != null) {
					
					for (int j = 0; j < count; j++) {
						// Missing or empty entries are written back into the response array as
						// "--", which colorForValue and parseSign then treat as non-numeric.
						if (values[j] == null || values[j].equals("")) {
							values[j] = "--";
						}
						sb.setLength(0);
						switch (ids[i]) {
                        case 4:
                            cells[j].setText(values[j]);
                            break;
                        case 10:
                            cells[j].setSubtext(values[j]);
                            break;
                        case 55:
                            cells[j].setName(values[j]);
                            break;
                        case 34818:
							// parseSign returns the sign and leaves the unsigned text in sb, so
							// label slot 1 gets "+" or "-" and value slot 1 gets the magnitude.
							cells[j].setLabel(ColumnPanel.parseSign(values[j], sb), 1);                           
							cells[j].setValue(sb.toString(), 1);    
							cells[j].setColor(1, colorForValue(values[j]));
							break;
						case 34338:
							cells[j].setKey(values[j]);
							break;
						case 34821:
                            cells[j].setLabel(ColumnPanel.parseSign(values[j], sb), 0);                           
                            cells[j].setValue(sb.toString(), 0);
                            cells[j].setColor(0, colorForValue(values[j]));
                            break;
                        default:
							// Every other field id overwrites value slot 1 and clears its label,
							// so the last such id in ids wins.
							cells[j].setValue(values[j], 1);
							cells[j].setLabel("", 1);
							break;
						}
					}
				}
			}
			update = true;
		}
		// Null or non-store input marks the model unchanged and keeps the previous cells.
		setChanged(update);
	}
	
	protected StockIconItem[] createCells(int count) {
		StockIconItem[] items = new StockIconItem[count];
		for (int i = 0; i < count; i++) {
			items[i] = new StockIconItem();
			items[i].setFlag(flagged);
		}
		return items;
	}
	public ComponentModel[] getRows() {
		return cells;
	}
	/**
	 * Does nothing before the first fill; flagged is also read by createCells, so later fills keep
	 * the toggled state.
	 */
	public void toggleFlag() {
		if (cells != null) {
			this.flagged = !flagged;
			for (int i = 0, k = cells.length; i < k; i++) {
				cells[i].setFlag(flagged);
			}
		}
	}
}
