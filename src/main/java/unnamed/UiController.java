package unnamed;

import android.content.DialogInterface;

public abstract class UiController {
	protected ConfigManager navigator;

	protected NodeManager pageManager;

	protected ModelCache dialogs;

	protected CommunicationManager toasts;
	
	protected PageController2 eventBus;
	
	protected RuleAnalysis dataStore;
	
	protected FrameGroupBits timers;
	
	protected AbstractDataBridge network;
	
	protected MenuConfig audio;

	protected IndicatorParams camera;

	public abstract void init();

	public void showPage(int type) {
		toasts.connectSession(type, true);
	}
	public abstract void handleResult(int type, ValueHolder ae);

	public abstract void showToast(int type, String msg, String s);

	public abstract void showAlert(int type, String title,
			String message, String s);
	
	/**
	 * The packet is always posted. A data block gives a type-3 state packet marked done with its
	 * param and type; otherwise a label gives a type-1 packet with a reset state; with neither, it
	 * carries no state packet.
	 */
	public void showMessage(int type, String label,
			boolean offline, DataBlock2 pd) {
		ToggleablePacket ppd = new ToggleablePacket(1,
				type);
		Argument arg = new Argument("", label);
		if (pd != null) {
			StatePacket sp =  new StatePacket(
					3, pd);
			sp.lastMode = pd.getParam();
			sp.phase = type;
			sp.markDone();
			ppd.setPacket(sp);
		} else if (label != null) {

			StatePacket sp = new StatePacket(
					1, arg);
			sp.resetState();
			ppd.setPacket(sp);
		}
		postMessage(ppd);

	}
	
	public abstract void sendPacket(ToggleablePacket pd);

	public abstract void showConfirm(DialogInterface.OnCancelListener listener,
			String title, String txt);
	public abstract void handleItem(ValueItem productItem);
	
	/**
	 * Only index 1 carrying a StateEvent is forwarded; everything else is dropped.
	 */
	public void onEvent(IndexedItem list) {
		if (list.getIndex() == 1) {
			ValueHolder value = list.getValueHolder();
			if (value instanceof StateEvent)
				eventBus.getListeners().onEvent((StateEvent) value);

		}

	}

	public void dispatchCommand(DataBlock2 pd, MiniDataHead head,
			PacketBuffer pl) {
		int target = pd.getTarget();
		// 65520 addresses every target regardless of availability.
		if (eventBus.isAvailable(target) || target == 65520) {
			// Param 1804 with no registered control shows message 2682 instead of dispatching.
			if (eventBus.getControl(pd.getParam()) == null && pd.getParam() == 1804) {
				showMessage(
						2682,
						null,
						false, pd);
			} else {
				eventBus.dispatchCommand(pd, head, pl);
			}

		}

	}

	public void openWindow( Report pd, boolean limit) {
		toasts.sendPacketSpec( pd, limit);

	}
	
	public abstract void showTip(String s, String price);

	public abstract void showStatus(String id, boolean closebtn,
			boolean closeBackKey);
	
	public abstract void clear();

	public abstract void navigateTo(int i);

	public void closePage( int s) {
		toasts.cancelSession( s);
	}
	

	public void postMessage(ToggleablePacket msg) {
		eventBus.enqueue(msg);
	}

	/**
	 * Getter names do not follow field names, for example getDialogs returns camera and getToasts
	 * returns dialogs; go by the declared return type.
	 */
	public ConfigManager getNavigator() {
		return navigator;
	}

	public NodeManager getPageManager() {
		return pageManager;
	}

	public FrameGroupBits getTimers() {
		return timers;
	}

	public IndicatorParams getDialogs() {
		return camera;
	}


	public ModelCache getToasts() {
		return dialogs;
	}

	public RuleAnalysis getNetwork() {
		return dataStore;
	}

	public PageController2 getEventBus() {
		return eventBus;
	}

	public CommunicationManager getDataStore() {
		return toasts;
	}
	
	
	public AbstractDataBridge getAudio() {
		return network;
	}
	
	public MenuConfig getCamera() {
		return audio;
	}

	protected MessageSender fallbackManager;
	
	protected XmlFileListManager resources;
	private DefaultPacketHandler defaultManager;
	/**
	 * An explicit fallbackManager wins; otherwise one DefaultPacketHandler is created on first
	 * call and reused.
	 */
	public MessageSender getFallbackManager() {
		MessageSender sender;
		if (fallbackManager == null) {
			if (defaultManager == null) {
				defaultManager = new DefaultPacketHandler(this);
			}
			sender = defaultManager;
		} else {
			sender = fallbackManager;
		}
		return sender;
	}

	public XmlFileListManager getResources() {
		return resources;
	}
	
	/**
	 * Requires resources to be set.
	 */
	public void pauseTimers() {
		getResources().onUpdateFinished();

	}
	public abstract void resume();

	public abstract void pause();


	public abstract void release();
	public abstract void refresh();
	public abstract void reset();
	public abstract void update() ;
	public abstract int getVersion();
	
}
