/*
 * Quote table model that adds a pass keyed on a reference field id to BaseTable's row filling.
 * getOrderType reads that reference id from navigator settings for two specific counts. fillCells
 * then writes the matching column's value into slot 1 of every row, with a sign label only for a
 * few ids. Cells are SharedFlagItem instances, flagged through the static
 * SharedFlagItem.setSharedFlag rather than per cell as in BaseTable.
 */
package unnamed;

import com.evtanix.plat.android.gpad.sywg.R;

/**
 * 行情表模型
 * 
 */
public class QuoteTable extends BaseTable {
	public int orderType = 0;

	/**
	 * Resets the shared flag each time a table is created.
	 */
	public QuoteTable() {
		SharedFlagItem.resetSharedFlag();
	}

	/**
	 * These three ids get a sign label in updateCell and, together with 49 and 34311, a sign-based
	 * color in colorForChange.
	 */
	public static boolean isSpecialCode(int value) {
		return (value == 34818 || value == 48 || value == 34821);
	}

	public static int colorForChange(int type, String s) {
		if (isSpecialCode(type) || type == 49 || type == 34311) {
			return colorForValue(s);
		}
		else {
			return R.drawable.data_normal_bac;
		}
	}

	/**
	 * Writes only when keyType equals the reference, or when keyType is 34821 and the reference is
	 * 34818 or 10. The magnitude goes to value slot 1 with a color from colorForChange; the sign
	 * goes to label slot 1 only for isSpecialCode ids. E.g. keyType 48, reference 48 and "-1.2"
	 * give label "-", value "1.2" and the fall background.
	 */
	private void updateCell(int keyType, int index, String value, int referType) {		
		if (keyType == referType || (keyType == 34821 && (referType == 34818 || referType == 10))) {
			StringBuffer sb = new StringBuffer();
			String sign = ColumnPanel.parseSign(value, sb);
			if (isSpecialCode(keyType)) {
				cells[index].setLabel(sign, 1);
			}					
			cells[index].setValue(sb.toString(), 1);
			cells[index].setColor(1, colorForChange(keyType, value));
		}
	}
	/**
	 * Only counts 4334 and 4432 read a setting; a stored 0 falls back to parsing the navigator
	 * string for "308" or "309", and any other count returns 0. Integer.valueOf throws if that
	 * string is null or not a number.
	 */
	int getOrderType() {
		int result = 0;
		if (getCount() == 4334) {
			result = ServiceLocator.getNetworkService().getNavigator().getInt("market_order_by_id", 0);
			if (result == 0) {
				result = Integer.valueOf(ServiceLocator.getNetworkService().getNavigator().getString2("308"));
			}			
		}
		else if (getCount() == 4432) {
			result = ServiceLocator.getNetworkService().getNavigator().getInt("bankuai_order_by_id", 0);
			if (result == 0) {
				result = Integer.valueOf(ServiceLocator.getNetworkService().getNavigator().getString2("309"));
			}
		}
		return result;
	}
	public void fillCells(DataBlock2 value) {
		boolean update = false;
		// Read before the input check, so the settings lookup runs even for null input.
		int referType = getOrderType();		
		if (value != null && value instanceof MultiValueStore) {
			MultiValueStore data = (MultiValueStore)value;			
			int count = data.getCount();
			cells = createCells(count);
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < ids.length; i++) {				
				String[] values = (String[]) data.getObject(data.getInt(ids[i]));
				if (values != null) {
					// Cleared once per column here; parseSign also clears it on every call.
					sb.setLength(0);
					for (int j = 0; j < count; j++) {
						if (values[j] == null || values[j].equals("")) {
							values[j] = "--";
						}
						switch (ids[i]) {
                        case 4:
                            cells[j].setText(values[j]);
                            // Field 4 always sets the text, and when it is the reference it also
                            // fills slot 1 through updateCell.
                            if (referType == 4) {
                            	updateCell(ids[i], j, values[j], referType);	
                            }
                            break;
                        case 10:
                            cells[j].setSubtext(values[j]);
                            break;
                        case 55:
                            cells[j].setName(values[j]);
                            break;
                        case 34818:
							cells[j].setLabel(ColumnPanel.parseSign(values[j], sb), 0);                           
							cells[j].setValue(sb.toString(), 0);    
							cells[j].setColor(0, colorForValue(values[j]));
							break;
                        case 34338:
                            cells[j].setKey(values[j]);
                            break;
                        case 13:
                        case 19:
                        case 48:
                        // These ids reach the cells only through updateCell, so they show only
                        // when they match the reference, or for 34821 when the reference is 34818
                        // or 10.
                        case 34821:
                        case 49: 
                        case 34311:
                        case 34312:
                        case 34819:
                        case 34304:
                        case 34305:
                        case 34306:
                        case 34307:
                        case 1110:
							updateCell(ids[i], j, values[j], referType);							
							break;
                        default:
							cells[j].setValue(values[j], 1);
							cells[j].setLabel("", 1);
							break;
						}
					}
				}
			}
			update = true;
		}
		setChanged(update);
		// Reference 10 never becomes the stored order type. On a new reference the flag turns true
		// only for 34818 and is pushed to the shared flag; e.g. a switch from 34818 to 48 sets
		// flagged to false.
		if (referType != orderType && referType != 10) {
			this.orderType = referType;
			if (referType == 34818) {
				flagged = true;				
			}
			else {
				flagged = false;				
			}
			SharedFlagItem.setSharedFlag(flagged);
		}
	}
	
	protected StockIconItem[] createCells(int count) {
		// New cells get no flag of their own; the following setSharedFlag applies the current flag
		// to them.
		StockIconItem[] items = new SharedFlagItem[count];
		for (int i = 0; i < count; i++) {
			items[i] = new SharedFlagItem();
		}
		SharedFlagItem.setSharedFlag(flagged);
		return items;
	}
	/**
	 * Unlike BaseTable, this toggles even when no cells exist.
	 */
	public void toggleFlag() {
		this.flagged = !flagged;
		SharedFlagItem.setSharedFlag(flagged);
	}
}
