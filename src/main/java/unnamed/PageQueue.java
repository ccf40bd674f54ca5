/*
 * Holds child frames, pages or nested queues, whose views are added to the dispatcher;
 * selectedIndex marks the shown child. Selection changes record previousIndex, send a code-21
 * Envelope for an enabled child, and then onResume pauses the old child and resumes the new one.
 * Page lookup and visible-page collection recurse into nested queues by class type (2001 for a
 * page, 2002 for a queue).
 */
package unnamed;

import java.util.ArrayList;

public abstract class PageQueue extends BaseFrame implements IndexListener {
	ArrayList pages = new ArrayList();
	protected PageQueueContainer dispatcher;

	protected int currentIndex;

	int previousIndex = 0;

	int selectedIndex = 0;

	/**
	 * Any other class type is ignored.
	 */
	private void collectPages(ArrayList list, BaseFrame frame) {
		int type = frame.getClassType();
		if (type == 2001)
			list.add((Page) frame);
		else if (type == 2002)
			((PageQueue) frame).collectVisiblePages(list);
	}

	private void sendPageEvent( int id) {
		Envelope poi = new Envelope( id, 21);
		ServiceLocator.getNetworkService().getFallbackManager()
				.dispatchMessage(poi);
	}


	/**
	 * currentIndex is separate from selectedIndex, which drives what is shown.
	 */
	public void setCurrentIndex(int currentIndex) {
		this.currentIndex = currentIndex;
		int size = pages.size();
		for (int i = 0; pages != null
				&& i < size; i++) {
			BaseFrame pc = (BaseFrame) pages.get(i);
			int type = pc.getClassType();
			if (type == 3005) {
				((Page) pc).setPageId(this.currentIndex);
			} else if (type == 3006) {

				((PageQueue) pc).setCurrentIndex(this.currentIndex);

			}
		}
	}

	public void setModel(BasicRecord model) {

		super.setModel(model);
	}
	public void addPage(BaseFrame controller) {
		// Without a dispatcher the page is dropped silently, not queued.
		if (controller == null || dispatcher == null ){
			return;
		}
		pages.add(controller);
		PageController pc = controller.createView();
		dispatcher.addChild( pc);
	}

	/**
	 * Needs a RangeNode model. Metadata 0x0b collects only the selected child, 0x0d collects all
	 * children, and any other value adds nothing.
	 */
	public void collectVisiblePages(ArrayList list) {
		if (model != null && model instanceof RangeNode) {
			int n = ((RangeNode) model).applyMetadata();

			if (n == 0x0b) {
				if (pages != null && selectedIndex < pages.size())
					collectPages(list, (BaseFrame) (pages
							.get(selectedIndex)));
			} else if (n == 0x0d) {

				int s = pages.size();

				for (int i = 0; i < s; i++) {
					pages.get(i);
					collectPages(list, (BaseFrame) (pages
							.get(i)));
				}

			}

		}
	}
	public void onMessage(Argument arg) {
		if (model != null && model.getClassType() == 3006) {
			((RangeNode) model).setExtra(arg);
			for (int i = 0, s = pages.size(); i < s; ++i) {
				((BaseFrame) pages.get(i)).onMessage(arg);
			}

		}
	}

	/**
	 * Matches on a page's model count, not its page id, depth-first in list order; the first match
	 * is returned.
	 */
	public Page findPageById(int id) {

		Page canFind = null;
		if (pages != null) {
			int size = pages.size();
			for (int i = 0; i < size; ++i) {
				BaseFrame pc = (BaseFrame) (pages
						.get(i));

				if (pc == null)
					continue;
				int type = pc.getClassType();

				if (type == 2001) {
					canFind = (Page) pc;
					if (canFind.getModel() == null
							|| canFind.getModel().getCount() != id)
						canFind = null;
				} else if (type == 2002) {
					canFind = ((PageQueue) pc).findPageById(id);
				}
				if (canFind != null)
					return canFind;
			}
		}

		return canFind;
	}

	public PageController createView() {
		return dispatcher;
	}

	/**
	 * Same, negative or out-of-range indices are ignored. Example: selected 0 and index 1 make
	 * previousIndex 0, send an event if child 1 is enabled, then pause 0 and resume 1.
	 */
	public void onIndexChanged(int index) {
		if (selectedIndex == index || index <= -1 || index >= pages.size())
			return;

		previousIndex = selectedIndex;
		selectedIndex = index;

		Log2.log("EQPageQueue", " viewChanged to " + index);
		BaseFrame pc = (BaseFrame) pages.get(selectedIndex);
		if (pc.isEnabled())
			sendPageEvent( pc.getId());
		onResume();

	}

	public void onResume() {
		BaseFrame pc = (BaseFrame) pages.get(selectedIndex);
		// At start both indices are 0, so the first resume pauses nothing.
		if (previousIndex != -1 && previousIndex != selectedIndex) {
			BaseFrame pc2 = (BaseFrame) pages.get(previousIndex);

			pc2.onPause();

			previousIndex = selectedIndex;
		}
		pc.onResume();
	}
	public int getClassType() {
		return 2002;
	}
}
