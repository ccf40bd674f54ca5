/*
 * Keeps a list of FrameContainer controllers, adds each one's view to the dispatcher and shows the
 * one at currentIndex. onIndexChanged saves the old index in pendingIndex and notifies display and
 * listener, then onResume pauses the pending controller and resumes the current one. handleMessage
 * routes packets by holder code: 1 broadcasts an argument through switchTo, 9 turns action
 * arguments into an item action, and 3 applies a command to a page of a matching container.
 * Lifecycle calls such as onStop and onDestroy go to every non-null controller. controllers and
 * dispatcher are not created here and must be set before addController.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Manages a queue of frames
 */
public abstract class FrameList extends BaseFrame implements IndexListener, ProgressListener {
	
	protected int pendingIndex = -1;
	protected ArrayList controllers;

	protected int currentIndex = 0;
	private IndexListener listener;

	protected ScrollablePageContainer dispatcher;

	protected DownloadListener display;

	/**
	 * Matches on the model's count, not on the container id, and returns the first match;
	 * containers with no model are skipped.
	 */
	public int indexOfId(int id) {
		int size = controllers.size();
		for (int i = 0; i < size; ++i) {
			FrameContainer pc = (FrameContainer) controllers.get(i);
			if (pc.getModel() != null && pc.getModel().getCount() == id)
				return i;
		}
		return -1;

	}
	/**
	 * Returns null only when the list itself is null; on an empty list, get(0) throws
	 * IndexOutOfBoundsException.
	 */
	public FrameContainer getCurrent() {
		return controllers == null ? null : (FrameContainer) controllers
				.get(currentIndex);
	}

	public void onItemAction(int nidx, String k, String v) {

	}

	public void onProgress(String source, String progress, String message) {
		onItemAction(currentIndex, source, progress);
	}

	/**
	 * Every container gets the argument and the onPageRefresh hook runs first. Then the current
	 * container is redisplayed or resumed, or changeView switches to the target; -1 is what
	 * indexOfId returns for no match.
	 */
	public void switchTo(int id, Argument arg) {
		if (id == -1)
			return;
		int size = controllers.size();
		for (int i = 0; i < size; ++i) {
			FrameContainer pc = (FrameContainer) controllers.get(i);
			if (pc != null)
				pc.onMessage(arg);
		}
		onPageRefresh(arg);

		if (id == currentIndex) {
			FrameContainer pc = getCurrent();
			if (pc.isActive()) {
				pc.sendPageDisplay(true);
			} else {
				pc.onResume();
			}

		} else {
			changeView(id);
		}

	}
	public void setModel(BasicRecord model) {
		super.setModel(model);
	}
	public void addController(FrameContainer controller) {
		if (controller == null)
			return;
		controllers.add(controller);
		controller.eventSink = this;
		PageController pc = controller.createView();
		dispatcher.addChild( pc);
	}
	public void setListener(IndexListener listener) {

		this.listener = listener;
	}
	/**
	 * Always returns true. Only code 1 marks the packet handled, so codes 9 and 3, a null holder
	 * and null values all also reach changeView(id).
	 */
	public boolean handleMessage(int id, ToggleablePacket op) {
		boolean b = false;
		if (op != null) {
			ValueHolder ae = op.getHolder();
			if (ae != null) {
				if (ae.getCode() == 1 && ae.getValue() != null) {
					switchTo(id, (Argument) ae.getValue());

					b = true;
				} else if (ae.getCode() == 9 && ae.getValue() != null) {
					ProductSpec pd = (ProductSpec) ae.getValue();
					if (pd.isAction() && pd.hasArguments()) {
						// id is used directly as a list position here, unlike findById, which
						// matches model counts.
						FrameContainer pc = (FrameContainer) controllers
								.get(id);
						String[] ar = NavigationUtils.getSortArgs(
								pd.getArguments(), pc.getModel());
						if (ar != null) {
							onItemAction(id, ar[0], ar[1]);
							pc.markDirty();
						}

					}

				} else if (ae.getCode() == 3 && ae.getValue() != null) {
					FrameContainer pc = findById(op.getCode());
					DataBlock2 npd = (DataBlock2) ae.getValue();
					// target 65520 addresses every container
					if (pc != null
							&& (pc.getId() == npd.getFrameId() || npd
									.getFrameId() == 65520)) {
						Page page = pc.findLink(npd.getPageId());
						if (page != null) {
							page.applyCommand(npd);
						}

					}

				}

			}
		}

		if (!b) {
			changeView(id);
		}
		return true;
	}
	public FrameContainer findById(int id) {
		int size = controllers.size();
		for (int i = 0; i < size; ++i) {
			FrameContainer pc = (FrameContainer) controllers.get(i);
			if (pc.getModel() != null && pc.getModel().getCount() == id)
				return pc;
		}
		return null;
	}
	protected void onPageRefresh(Argument arg) {
	}

	public abstract void changeView(int idx);

	public PageController createView() {

		return dispatcher;
	}
	public void onPause() {
		FrameContainer pc = getCurrent();
		pc.onPause();
	}
	/**
	 * Same, negative or out-of-range indices are ignored. Example: current 0, index 2 gives
	 * pendingIndex 0 and currentIndex 2, and onResume then pauses controller 0 and resumes
	 * controller 2.
	 */
	public void onIndexChanged(int index) {
		if (currentIndex == index || index <= -1 || index >= controllers.size())
			return;
		pendingIndex = currentIndex;
		currentIndex = index;

		Log2.log("EQFrameQueue", " viewChanged to " + currentIndex);
		display.onStatus(index);
		if (listener != null)
			listener.onIndexChanged(index);

		onResume();

	}

	public void onResume() {
		FrameContainer pc = getCurrent();
		if (pendingIndex != -1 && pendingIndex != currentIndex) {
			FrameContainer pc2 = (FrameContainer) controllers
					.get(pendingIndex);
			pc2.onPause();
			// Setting pendingIndex to currentIndex stops a later onResume from pausing the same
			// controller again.
			pendingIndex = currentIndex;
		}
		pc.onResume();
	}

	public void onStop() {
		int size = controllers.size();
		for (int i = 0; i < size; ++i) {
			FrameContainer pc = (FrameContainer) controllers.get(i);
			if (pc != null)
				pc.onStop();
		}
	}

	public int getClassType() {
		return 2006;
	}

	/**
	 * A model that is not a GridItem yields Integer.MAX_VALUE, which ranks above every other frame
	 * id in PageNavi's ordering.
	 */
	public int getFrameId() {
		BasicRecord model = getCurrent().getModel();
		return model instanceof GridItem ? ((GridItem) model)
				.getPrimaryIndex() : Integer.MAX_VALUE;
	}

	public void onDestroy() {
		int size = controllers.size();
		for (int i = 0; i < size; ++i) {
			FrameContainer pc = (FrameContainer) controllers.get(i);
			if (pc != null)
				pc.onDestroy();
		}

	}

	public void onStart() {
		// Only the dispatcher is reset; the controllers are not restarted.
		dispatcher.reset();
	}

}
