/*
 * Abstract base that holds the app's service objects and routes UI messages through eventBus.
 * showMessage wraps a type in a ToggleablePacket with a StatePacket listener and posts it.
 * dispatchCommand forwards data blocks whose target frame is handled or is 65520. onEvent hands
 * StateEvents to the current page. Several getters return a field with a different name:
 * getDialogs returns camera, getToasts returns dialogs, getNetwork returns dataStore, getDataStore
 * returns toasts, getAudio returns network and getCamera returns audio.
 */
package unnamed;

import android.content.DialogInterface;

public abstract class UiController {
	protected LocalStore navigator;

	protected NodeManager pageManager;

	protected ModelCache dialogs;

	protected CommunicationManager toasts;
	
	protected PageController2 eventBus;
	
	protected RuleAnalysis dataStore;
	
	protected FrameGroupBits timers;
	
	protected AbstractDataBridge network;
	
	protected MenuConfig audio;

	protected IndicatorParams camera;

	public abstract void initialize();

	public void showPage(int type) {
		// Opens a session for the type through toasts; closePage cancels it the same way.
		toasts.connectSession(type, true);
	}
	public abstract void handleResult(int type, ValueHolder ae);

	public abstract void handleTextEvent(int type, String msg, String s);

	public abstract void dispatchFrameText(int type, String title,
			String message, String s);
	
	public void showMessage(int type, String label,
			boolean offline, DataBlock2 pd) {
		ToggleablePacket ppd = new ToggleablePacket(1,
				type);
		Argument arg = new Argument("", label);
		// A data block takes precedence. It gives a kind-3 StatePacket carrying the block, its
		// page id as lastMode and the type as phase, marked done. A label alone gives a reset
		// kind-1 packet with an Argument holding the label. With neither, the packet is posted
		// with no listener.
		if (pd != null) {
			StatePacket sp =  new StatePacket(
					3, pd);
			sp.lastMode = pd.getPageId();
			sp.phase = type;
			sp.markDone();
			ppd.setListener(sp);
		} else if (label != null) {

			StatePacket sp = new StatePacket(
					1, arg);
			sp.resetState();
			ppd.setListener(sp);
		}
		postMessage(ppd);

	}
	
	public abstract void handleFrameUpdate(ToggleablePacket pd);

	public abstract void showProgressDialog(DialogInterface.OnCancelListener listener,
			String title, String txt);
	public abstract void onRefreshRequest(ValueItem productItem);
	
	public void onEvent(IndexedItem list) {
		// Only index 1 with a StateEvent holder is passed on; everything else is ignored.
		if (list.getIndex() == 1) {
			ValueHolder value = list.getHolder();
			if (value instanceof StateEvent)
				eventBus.getCurrent().onEvent((StateEvent) value);

		}

	}

	public void dispatchCommand(DataBlock2 pd, MiniDataHead head,
			PacketBuffer pl) {
		int target = pd.getFrameId();
		// Blocks whose target is neither handled nor 65520 are dropped with no message.
		if (eventBus.isHandled(target) || target == 65520) {
			// Param 1804 with no registered control shows message 2682 instead of dispatching,
			// unless it names its own frame (the realtime frame 2609), which it then opens.
			if (eventBus.getPage(pd.getPageId()) == null && pd.getPageId() == 1804 && pd.getFrameId() != head.getCode()) {
				showMessage(
						2682,
						null,
						false, pd);
			} else {
				eventBus.onDataReceived(pd, head, pl);
			}

		}

	}

	public void openWindow( Report pd, boolean limit) {
		toasts.sendPacketSpec( pd, limit);

	}
	
	public abstract void showDialog(String s, String price);

	public abstract void showToast(String id, boolean closebtn,
			boolean closeBackKey);
	
	public abstract void unregisterReceiverIfNeeded();

	public abstract void dismissDialog(int i);

	public void closePage( int s) {
		toasts.cancelSession( s);
	}
	

	public void postMessage(ToggleablePacket msg) {
		eventBus.postMessage(msg);
	}

	public LocalStore getNavigator() {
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
	public MessageSender getFallbackManager() {
		MessageSender sender;
		// A default handler is created once and cached, but it is used only while fallbackManager
		// is null; once that field is set, it takes precedence.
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

	protected FrameConfig frameConfig;

	protected PageState pageState;

	public PageState getPageState() {
		return pageState;
	}

	public FrameConfig getFrameConfig() {
		return frameConfig;
	}
	
	public void pauseTimers() {
		// Only tells resources that an update finished.
		getResources().onUpdateFinished();

	}
	public abstract void cancelProgress();

	public abstract void sendRefreshMessage();


	public abstract void onAppExit();
	public abstract void onAppResume();
	public abstract void onAppIdle();
	public abstract void onAppPause();
	public abstract int getNetworkType();
	
}
