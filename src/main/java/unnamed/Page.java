package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A page of controls. Holds the control models, forwards events and commands
 * to them and notifies lifecycle listeners.
 */
public abstract class Page extends BaseFrame implements TypedObject {
	protected int pageId;
	
	protected ArrayList listeners;
	protected ItemList models;

	/**
	 * Zero-length array used only as a monitor for applyToAll.
	 */
	public final byte[] syncLock = new byte[0];

	/**
	 * 2 is the value isVisible treats as visible.
	 */
	protected int state = 2;
	
	public abstract String buildKey(int keyId, String prefix, int[] values);

	/**
	 * Builds the key string for a control.
	 *
	 * @param ctrl The control model.
	 * @param id The ID of the control.
	 * @return "\r\nindex" for index controls, otherwise "\r\nctrlvalue_" followed by the id.
	 */
	protected String describeControl(ComponentModel ctrl, int id) {
		String key = null;

		// The width marker alone is not enough: with height 0x101 the control falls back to the
		// ctrlvalue key.
		if (ctrl.getWidth() == 0x70000000 && ctrl.getHeight() != 0x101)
			key = "\r\nindex";

		if (key == null) {
			key = "\r\nctrlvalue_" + id;
		}

		return key;
	}

	public ArrayList getModels() {
		return models.getItems();
	}

	public void setPageId(int pageId) {
		this.pageId = pageId;
	}

	/**
	 * Passes a state event to the models it applies to: all of them when the
	 * event is done, otherwise only those with a matching source id.
	 *
	 * @param sc The state change event.
	 */
	public void onEvent(StateEvent sc) {
		Iterator listIter = models.iterator();
		while (listIter.hasNext()) {
			ComponentModel model = (ComponentModel) listIter.next();

			if (sc.isDone() || model.getCount() == sc.first) {

				model.onEvent(sc);
			}

		}
	}

	public abstract void applyCommand(DataBlock2 pd);

	public void applyCommandWithListener(DataBlock2 pd, PacketBuffer pl) {

	}

	public void setModel(BasicRecord model) {
		super.setModel(model);
	}
	
	protected void onTitleChanged(String title) {
		
	}

	public void onMessage(Argument arg) {
		// Only a model of class type 3005 takes the message, and the models are notified after it.
		if (model != null && model.getClassType() == 3005)
		{
			((IndexNode) model).setExtra(arg);

			notifyCustom(arg);
		}

	}

	public abstract String[] getStrings(int[] values);

	public abstract int getRefs(int type);

	/**
	 * Gets the collected values from all models related to this frame.
	 *
	 * @return The collected values.
	 */
	public ArrayList collectValues() {

		Iterator listIter = models.iterator();
		// One entry per model in iteration order; 4 is only the initial capacity.
		ArrayList components = new ArrayList(4);
		while (listIter.hasNext()) {
			ComponentModel model = (ComponentModel) listIter.next();
			components.add(model.self());
		}
		return components;
	}

	/**
	 * Updates all models with the control data provided in the given data
	 * block and refreshes their views.
	 *
	 * @param packet The data block containing the control data.
	 *
	 */
	public void applyToAll(DataBlock2 packet) {
		// The lock is held across both passes so no other applyToAll interleaves between update
		// and refresh.
		synchronized (syncLock) {
			ArrayList trackers = collectValues();
			int n = trackers.size();
			
			for (ComponentModel bt : (ArrayList<ComponentModel>)trackers) {
				
				bt.update(packet);
			}
			// Every model is updated from the packet before any view is refreshed. Views are
			// paired by position, so item i must belong to the i-th collected model; null views
			// are skipped.
			for (int i = 0; i < n; i++) {
				ComponentModel p = (ComponentModel)trackers.get(i);
				EqModelAccess mv = models.getItem(i);
				if (mv != null) {
					mv.updateModel(p);
				}
			}
		}
	}

	/**
	 * Notifies specific components related to this frame with custom arguments.
	 *
	 * @param arg The custom argument to be used for notification.
	 */
	protected void notifyCustom(Argument arg) {

		Iterator listIter = models.iterator();
		while (listIter.hasNext()) {
			ComponentModel model = (ComponentModel) listIter.next();
			if (model instanceof SourceEventListener)
				((SourceEventListener) model).onSourceEvent(arg);
		}
	}

	public int getPageId() {
		return pageId;
	}

	public abstract int getControlType(int id);

	public PageController createView() {

		return models;
	}

	public abstract int getControlIndex(int id);

	public void onPause() {
		super.onPause();
		Log2.log("EQPage", "onBackground() id = " + getId());
		fireBackground();
	}

	public void onResume() {
		super.onResume();
		Log2.log("EQPage", "onForeground() id = " + getId());
		fireForeground();
	}
	public void onStop() {
		super.onStop();
		Log2.log("EQPage", "onRemoved() id = " + getId());
		fireRemoved();
	}

	public int getClassType() {
		return 2001;
	}

	public boolean isVisible() {
		return state == 2;
	}

	public String getTitle() {
		return getSubtitle();
	}

	/**
	 * ensureListeners must leave listeners non-null before the loop runs; the same holds for the
	 * other fire methods.
	 */
	protected void fireBackground() {
		if (listeners == null) {
			ensureListeners();
		}

		for ( Object l : listeners) {
			((LifecycleListener) l).onBackground();
		}
	}

	protected void fireRemoved() {
		if (listeners == null) {
			ensureListeners();
		}

		for ( Object l : listeners) {
			((LifecycleListener) l).onRemoved();
		}
	}

	public void onStart() {
		models.reset();
	}

	protected void fireForeground() {
		if (listeners == null) {
			ensureListeners();
		}

		for ( Object l : listeners) {
			((LifecycleListener) l).onForeground();
		}
	}
	
	protected abstract void ensureListeners();
}
