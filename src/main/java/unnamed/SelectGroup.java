/*
 * Holds a titled group of SelectItem options and the index of the chosen one. The adapter reads
 * the title, subtitle and children for display, and isSelected decides which child's radio is
 * checked.
 */
package unnamed;

import java.util.List;

public class SelectGroup {
	private int id;
	private String title;
	private String subtitle;
	private int selectedIndex = 0;
	private List children;

	public SelectGroup(int id, String title, String subtitle,
			int selectedIndex, List children) {
		this.id = id;
		this.title = title;
		this.subtitle = subtitle;
		this.selectedIndex = selectedIndex;
		this.children = children;
	}

	public int getId() {
		return this.id;
	}

	public SelectItem getChild(int position) {
		return ((SelectItem) this.children.get(position));
	}

	public void setSubtitle(String title) {
		this.subtitle = title;
	}

	public int getChildCount() {
		return this.children.size();
	}

	public void setSelectedIndex(int index) {
		// An index at or past the child count is ignored, so with three children a value of 3
		// keeps the old choice.
		if (index < this.children.size())
			this.selectedIndex = index;
	}

	public String getTitle() {
		return this.title;
	}

	public boolean isSelected(int index) {
		return (this.selectedIndex == index);
	}

	public String getSubtitle() {
		return this.subtitle;
	}

	public int getSelectedIndex() {
		return this.selectedIndex;
	}

	public int getSelectedId() {
		// Returns the id of the chosen child, not its position.
		return ((SelectItem) this.children.get(this.selectedIndex)).getId();
	}
}
