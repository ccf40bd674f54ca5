/*
 * One level of the PageNavi stack: the controllers that share a frame id, with index choosing the
 * current one.
 */
package unnamed;

import java.util.ArrayList;

class NaviEntry {
	final PageNavi owner;

	private int index;
	int id;
	private ArrayList controllers;

	public NaviEntry(PageNavi container, int id) {
		this.owner = container;
		// index starts at -1, so getCurrent throws until a setIndex call within range succeeds;
		// setIndex ignores out-of-range values.
		index = -1;
		this.id = id;
		controllers = new ArrayList(3);
	}

	public int size() {
		return controllers.size();
	}

	public void setIndex(int idx) {
		if (idx >= 0 && idx < controllers.size())
			index = idx;
	}

	public void addController(BaseFrame controller) {
		controllers.add(controller);
	}

	public BaseFrame getController(int idx) {
		return (idx >= 0 && idx < controllers.size()) ? (BaseFrame) controllers
				.get(idx)
				: null;
	}

	public ArrayList getControllers() {
		return controllers;
	}

	public int getId() {
		return id;
	}

	/**
	 * Returns the first controller position whose frame id matches, or -1.
	 */
	public int indexOfController(int id) {
		int size = controllers.size();
		for (int i = 0; i < size; ++i) {
			BaseFrame pc = (BaseFrame) controllers.get(i);
			if (pc.getId() == id)
				return i;

		}
		return -1;
	}

	public BaseFrame getCurrent() {
		return (BaseFrame) controllers.get(index);
	}
}
