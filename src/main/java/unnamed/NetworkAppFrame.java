/*
 * Holds the app's shared services and keeps the host activity told of connectivity changes. The
 * event bus must be set through setController before initialize, because initResources and
 * registerNetworkReceiver both cast eventBus to AndroidUiManager to reach its activity. initialize
 * builds the shared resources, creates the CommunicationManager and registers a connectivity
 * receiver. Most UI calls pass straight to eventBus. The receiverRegistered flag pairs each
 * registration with at most one unregistration, and getNetworkType reads the ConnectivityManager
 * captured when the receiver was registered.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

import com.evtanix.plat.android.lepad.ConnectionChangeReceiver;
import com.evtanix.plat.android.util.HexinNetworkManager;

public class NetworkAppFrame extends UiController {

    /**
     * Set only inside initResources, and never cleared in this class. Together with navigator and
     * pageManager, it decides whether a later initResources call rebuilds every resource.
     */
    private boolean resInitialized = false;

    /**
     * Assigned only in registerNetworkReceiver. Until then it is null, and getNetworkType returns
     * 0.
     */
    private ConnectivityManager connectivityManager;

    /**
     * Set after registerReceiver succeeds and cleared in unregisterReceiverIfNeeded. Android
     * throws IllegalArgumentException when unregistering a receiver that is not registered, so
     * this flag keeps a second unregister call from reaching the activity.
     */
    private boolean receiverRegistered = false;
    private String logTag = "AndroidAppFrame";

    private HexinNetworkManager networkManager;
    private ConnectionChangeReceiver connectionReceiver;

    /**
     * Requires eventBus to already be an AndroidUiManager with an activity, or the casts fail.
     * Each call creates a new receiver and overwrites connectionReceiver, so only the latest one
     * can later be unregistered.
     */
    private void registerNetworkReceiver() {
        Log2.log(logTag, "ConnectionChangeReceiver()");
        connectivityManager = (ConnectivityManager) ((AndroidUiManager) this.eventBus).getActivity().getSystemService(
                Context.CONNECTIVITY_SERVICE);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        connectionReceiver = new ConnectionChangeReceiver();
        ((AndroidUiManager) this.eventBus).getActivity().registerReceiver(connectionReceiver, filter);
        receiverRegistered = true;
    }

    /**
     * Does not touch receiverRegistered. unregisterReceiverIfNeeded is the caller that clears it.
     */
    private void unregisterNetworkReceiver() {
        Log2.log(logTag, "unregisternetworkStateChangeReceiver()");
        if (connectionReceiver != null && this.eventBus != null) {
            ((AndroidUiManager) this.eventBus).getActivity().unregisterReceiver(connectionReceiver);
        }
    }

    /**
     * The order matters. initResources runs first because the StockDataManager it builds reads the
     * activity from eventBus. The receiver is registered last, which also makes getNetworkType
     * usable from then on.
     */
    @Override
    public void initialize() {
        initResources();

        toasts = new CommunicationManager(this);

        registerNetworkReceiver();
    }

    @Override
    public void handleResult(int clock, ValueHolder holder) {
        Intent intent = new Intent();

        boolean active = false;
        if (active) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ((AndroidUiManager) this.eventBus).getActivity().startActivity(intent);
        }
    }

    @Override
    public void handleTextEvent(int arg1, String arg2, String arg3) {
        // The Argument takes arg3 before arg2, the reverse of this method's parameter order.
        Argument data = new Argument(arg3, arg2);
        this.eventBus.handleFrameEvent(arg1, data);
    }

    @Override
    public void dispatchFrameText(int arg1, String arg2, String arg3, String arg4) {
        this.eventBus.dispatchFrameText(arg1, arg2, arg3, arg4);
    }

    @Override
    public void handleFrameUpdate(ToggleablePacket action) {
        this.eventBus.handleFrameUpdate(action);
    }

    @Override
    public void showProgressDialog(DialogInterface.OnCancelListener listener, String arg1, String arg2) {
        this.eventBus.showProgressDialog(listener, arg1, arg2);
    }

    @Override
    public void onRefreshRequest(ValueItem arg1) {
        this.eventBus.onRefreshRequest(arg1);
    }

    @Override
    public void showDialog(String arg1, String arg2) {
        this.eventBus.showDialog(arg1, arg2);
    }

    @Override
    public void showToast(String arg1, boolean arg2, boolean arg3) {
        this.eventBus.showToast(arg1, arg2, arg3);
    }

    /**
     * Call this before initialize. Every cast of eventBus to AndroidUiManager in this class
     * depends on it.
     */
    public void setController(AndroidUiManager arg1) {
        this.eventBus = arg1;
    }

    @Override
    public void unregisterReceiverIfNeeded() {
        Log2.log(logTag, "unregisterReceiver");
        if (receiverRegistered) {
            unregisterNetworkReceiver();
            receiverRegistered = false;
        }
    }

    @Override
    public void dismissDialog(int arg1) {
        this.eventBus.handleIntNotice(arg1);
    }

    @Override
    public void cancelProgress() {
        this.eventBus.cancelProgressDialog();
    }

    /**
     * Does nothing unless eventBus is an AndroidUiManager that has a non-null handler. Otherwise
     * it sends that handler a message whose what field is 7.
     */
    @Override
    public void sendRefreshMessage() {
        Handler handler = null;
        if ((this.eventBus instanceof AndroidUiManager)) {
            handler = ((AndroidUiManager) this.eventBus).getHandler();
        }
        if (handler != null) {
            Message msg = new Message();
            msg.what = 7;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onAppExit() {
        this.eventBus.onBack();
        // The keyboard singleton is released after the bus has handled the back step.
        StockKeyboardIme keyboard = StockKeyboardIme.getInstance();
        keyboard.release();
    }

    @Override
    public void onAppResume() {
        this.eventBus.onResume();
    }

    @Override
    public void onAppIdle() {
    }

    @Override
    public void onAppPause() {
        Log2.log(logTag, "onAppPause()");
    }

    /*
     * Returns 2 for a connected wifi network, 1 for a connected mobile network, else 0.
     */
    @Override
    public int getNetworkType() {
        int type = 0;
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                int netType = networkInfo.getType();
                // A connected network of a valid type other than wifi or mobile leaves type at 0.
                // For example, an ethernet connection returns 0.
                if (ConnectivityManager.isNetworkTypeValid(netType)) {
                    if (netType == ConnectivityManager.TYPE_WIFI) {
                        type = 2;
                    } else if (netType == ConnectivityManager.TYPE_MOBILE) {
                        type = 1;
                    }
                }
            }
        }
        return type;
    }

    public void initResources() {
        Log2.log(logTag, "isInitRes = " + resInitialized);
        // The single | operators evaluate all three conditions. Any one of them (an unset flag, a
        // null navigator or a null pageManager) rebuilds every resource in this block, not
        // only the missing one.
        if (!resInitialized | this.navigator == null | this.pageManager == null) {
            // StockDataManager's constructor reads the activity through getEventBus, so eventBus
            // must be set before this line runs.
            this.network = new StockDataManager(this);
            this.network.refresh();

            this.navigator = new AndroidConfigManager();
            this.navigator.loadConfigs();

            this.pageManager = new NodeManager();
            this.pageManager.loadAll();

            this.dialogs = new ModelCache(this);
            this.dataStore = new RuleAnalysis();
            this.dataStore.loadRules();

            timers = new FrameGroupBits();
            audio = new MenuConfig();
            audio.initItems();

            camera = new VersionInfoProvider();

            fallbackManager = new ActionClickListener();
            resources = new DownloadFileManager();
            frameConfig = new FrameConfig();
            pageState = new PageState();

            // Set before networkManager and RequestRegistry are created. A later call skips the
            // block only while navigator and pageManager are also non-null.
            resInitialized = true;
            // Created only inside this block. getNetworkManager therefore returns null until
            // initResources has run once.
            networkManager = new HexinNetworkManager();
            RequestRegistry.getInstance();
        }
    }
    
    public HexinNetworkManager getNetworkManager() {
        return networkManager;
    }
    
    public ConnectionChangeReceiver getConnectionReceiver() {
        return connectionReceiver;
    }

}
