/*
 * Keeps a stack of NaviEntry levels, one per frame id. The top level's current controller receives
 * lifecycle calls and messages, and its view is shown through the dispatcher. openPage creates a
 * page through the data service and pushes it as a new level. changePage reuses a controller
 * already on the stack or creates one, and pushPage places it by frame id.
 */
package unnamed;

import java.util.ArrayList;

public abstract class PageNavi extends BaseFrame {
	
	protected PageNaviControllerContainer dispatcher;
	protected ArrayList stack;

	protected int depth = 0;

	protected IntHolder history = new IntHolder();

	public PageNavi() {
		stack = new ArrayList(3);
	}

	/**
	 * Walks from the top, removing and stopping levels whose id is above the new frame id and
	 * pausing the current controller of the first level it keeps. Example: stack [1,3,5] with cid
	 * 4 drops 5, pauses 3's current, appends a new level and returns 0. With cid 3 it drops 5 and
	 * joins level 3, returning the controller's position there. An empty stack returns -1.
	 */
	private int pushPage(BaseFrame controller) {
		int cid = controller.getFrameId(); 
		int pushMode = -1;
		boolean addNewEntry = false;
		for (int i = stack.size() - 1; i >= 0; i--) {
			NaviEntry de = (NaviEntry) stack.get(i);
			int idx = de.getId();

			if (idx > cid) {
				NaviEntry de2 = (NaviEntry) stack.remove(i);
				closeEntry(de2);
				// Removing the bottom level means no lower level exists, so a new level is
				// created.
				if (i == 0) {
					addNewEntry = true;
					break;
				}
			} else {
				de.getCurrent().onPause();
			}

			if (idx < cid) {

				addNewEntry = true;
				break;
			} else if (idx == cid) {
				int idx2 = de.indexOfController(controller.getId());
				if (idx2 == -1) {
					de.addController(controller);
					pushMode = de.size() - 1;
				} else {
					pushMode = idx2;
				}
				break;
			}
		}
		if (addNewEntry) {
			NaviEntry de = new NaviEntry(this, controller.getFrameId());
			de.addController(controller);
			stack.add(de);
			pushMode = 0;
		}

		return pushMode;

	}

	/**
	 * Stops each controller but leaves the entry in place; the caller removes it from the stack if
	 * needed.
	 */
	private void closeEntry(NaviEntry ne) {
		ArrayList aq = ne.getControllers();
		for (Object frame: aq)
			((BaseFrame) frame).onStop();
	}
	/**
	 * Looks only at the top controller: a page with that id, or a PageQueue searched by page model
	 * count.
	 */
	public Page getPageById(int id) {
		BaseFrame uf = getTop();
		Page pg = null;
		if (uf != null) {
			int type = uf.getClassType();
			if (type == 2001) {
				if (uf.getId() == id)
					pg = (Page) uf;
			} else if (type == 2002) {
				pg = ((PageQueue) uf).findPageById(id);
			}
		}
		return pg;
	}
	public BaseFrame getTop() {
		if (stack == null || stack.size() <= 0)
			return null;
		int s = stack.size();
		return ((NaviEntry) stack.get(s - 1)).getCurrent();
	}
	public void onMessage(Argument arg) {
		if (model != null && model.getClassType() == 3010) {
			((ArrayNode) model).setExtra(arg);
			getTop().onMessage(arg);
		}

	}



	protected abstract void handleAction(ProductSpec pd);

	/**
	 * Appends without pushPage, so nothing is trimmed or paused, and it selects index 0 at once.
	 */
	public void openPage( int pageId) {

		BaseFrame cc = ServiceLocator.getDataService().createByType( pageId,
				getTag(), getId());
		NaviEntry de = new NaviEntry(this, (cc.getFrameId()));
		de.addController(cc);
		de.setIndex(0);
		stack.add(de);
		handOnArgument(cc);

		dispatcher.setMainController(cc.createView());
		onPageShown(cc.getIndex());

	}
	
	/**
	 * A navigator that holds a stock (its name) hands it on to the page it shows.
	 */
	private void handOnArgument(BaseFrame cc) {
		if (getName() != null)
			((ModelElement) cc.getModel()).setExtra(new Argument(getName(), getSubtitle(), getPeriod2()));
	}

	public boolean canGoBack() {
		return true;
	}

	/**
	 * Needs a non-empty stack, since the top level is read directly; openPage normally runs first.
	 * Nothing happens if the top controller already has this id.
	 */
	public void changePage(int id) {
		BaseFrame cc = findController( id);
		// not in the stack yet: create it
		if (cc == null) {
			cc = ServiceLocator.getDataService().createByType( id, getTag(), getId());
			PageController pgc = cc.createView();
			// A newly created controller's view is reset before it is pushed.
			pgc.reset();
		}

		int s = stack.size();
		if (((NaviEntry) stack.get(s - 1)).getCurrent().getId() != id) {

			int indexInDe = pushPage(cc);
			if (indexInDe != -1) {

				// pushPage may have removed or added levels, so the size is read again before the
				// new top's index is set.
				s = stack.size();

				((NaviEntry) stack.get(s - 1)).setIndex(indexInDe);

				dispatcher.replaceMainController(cc.createView());
				onPageShown(cc.getIndex());
				handOnArgument(cc);
				cc.onResume();
				// After resume, an Envelope with code 21 carrying the controller id is sent
				// through the fallback manager.
				Envelope poi = new Envelope(getId(),
						21, Integer.valueOf(cc.getId()));
				ServiceLocator.getNetworkService().getFallbackManager()
						.dispatchMessage(poi);
			} else {

				Log2.log("EQPageNavi", "changeDisplayController error! controller.id="
						+ cc.getId());
			}
		}
	}

	public PageController createView() {
		return dispatcher;
	}

	/**
	 * Searches from the top level down, so a controller on a higher level wins.
	 */
	public BaseFrame findController( int id) {
		for (int i = stack.size() - 1; i >= 0; --i) {
			NaviEntry de = (NaviEntry) stack.get(i);
			int idx2 = de.indexOfController(id);
			if (idx2 != -1) {

				return de.getController(idx2);

			}
		}
		return null;
	}

	public void onPause() {
		super.onPause();
		getTop().onPause();
	}
	public void onResume() {
		super.onResume();
		getTop().onResume();
	}
	protected abstract void onPageShown(int id);
	/**
	 * Stops every level from the top down but leaves them on the stack.
	 */
	public void onStop() {
		super.onStop();
		for (int i = stack.size() - 1; i >= 0; i--) {
			NaviEntry de = (NaviEntry) stack.get(i);

			closeEntry(de);
		}
	}
	protected abstract void onPageHidden(int id);
	public int getClassType() {
		return 2009;
	}
	
}
