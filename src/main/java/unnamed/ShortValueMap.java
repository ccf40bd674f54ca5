/*
 * List-backed map from short codes to int indices, stored as SlotRecord entries in a list created
 * by the first putEntry. putEntry never replaces an existing code, so getValueByKey returns the
 * earliest entry for a code. An unknown code gives 0, the same result as a stored 0.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

class ShortValueMap {
	private ArrayList entries;
	final FrameGroupBits owner;
	
	ShortValueMap(FrameGroupBits bits) {
		owner = bits;
	}

	public int getValueByKey(short code) {
		int result = 0;
		if (entries != null) {
			for (Iterator i = entries.iterator(); i.hasNext(); ) {
				SlotRecord record = (SlotRecord)i.next();
				if (record != null && record.code == code) {					
					result = record.index;
					break;
				}
			}
		}
		return result;
	}

	public void putEntry(short code, int value) {
		if (entries == null)
			entries = new ArrayList(7);
		SlotRecord record = new SlotRecord(owner, code, value);
		entries.add(record);
	}

	/**
	 * Scans the stored indices, not the codes.
	 */
	public boolean containsValue(int value) {
		if (entries != null) {
			for (Iterator i = entries.iterator(); i.hasNext(); ) {
				SlotRecord record = (SlotRecord)i.next();
				if (record != null && record.index == value) {					
					return true;
				}
			}
		}
		return false;
	}
}
