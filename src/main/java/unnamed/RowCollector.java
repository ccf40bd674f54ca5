/*
 * Collects de-duplicated ids into ordered groups for TablePage. startGroup opens a new list, addId
 * appends unseen values to it, and endGroup adds the list to groups and closes it. addId and
 * endGroup do nothing unless a group is open, and a group opened again before endGroup replaces
 * the open one.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 按组收集不重复的子节点索引值
 */
class RowCollector {
	protected ArrayList groups;
	private ArrayList currentGroup;
	final TablePage owner;

	public RowCollector(TablePage page) {
		owner = page;
		groups = new ArrayList();
	}

	/**
	 * A linear scan, so each addId costs time in proportion to the open group's size.
	 */
	private boolean containsValue(ArrayList list, int value) {
		boolean result = false;
		for (Iterator i = list.iterator(); i.hasNext();) {
			Integer item = (Integer) i.next();
			if (item.intValue() == value) {
				result = true;
				break;
			}
		}
		return result;
	}

	public void startGroup() {
		currentGroup = new ArrayList();
	}

	public void addId(int value) {
		if (currentGroup != null && !containsValue(currentGroup, value)) {
			currentGroup.add(Integer.valueOf(value));
		}
	}

	public void endGroup() {
		if (currentGroup != null) {
			groups.add(currentGroup);
			currentGroup = null;
		}
	}

	/**
	 * A group with no ids counts as absent, so TablePage's loop over hasGroup stops at the first
	 * empty group.
	 */
	public boolean hasGroup(int groupId) {
		return groupId < groups.size() && ((ArrayList) groups.get(groupId)).size() > 0;
	}

	public int groupCount() {
		return groups != null ? groups.size() : 0;
	}

	public ArrayList getGroup(int groupId) {
		return groupId < groups.size() ? (ArrayList) groups.get(groupId) : null;
	}
}
