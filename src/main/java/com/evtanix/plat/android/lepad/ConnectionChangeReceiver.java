/*
 * Reacts to connectivity broadcasts. With no active network, it warns the user, cancels progress
 * and marks itself disconnected. On a later connection it shows a progress dialog and tells the
 * communication manager which network type came back. The disconnected flag links the two
 * branches, so reconnect handling runs only after a disconnect recorded by this same receiver
 * instance. The network type code is 1 for Wi-Fi and 2 for mobile, and keeps its previous value,
 * starting at -1, for any other type.
 */
package com.evtanix.plat.android.lepad;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.evtanix.plat.android.gpad.sywg.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.AndroidUiManager;
import unnamed.CommunicationManager;
import unnamed.Log2;
import unnamed.PageController2;
import unnamed.ServiceLocator;
import unnamed.UiController;

public class ConnectionChangeReceiver extends BroadcastReceiver {
    private String networkTypeName = "invalid";
   
    private int networkType = -1;
    
    /**
     * Kept in the instance, so it carries over between broadcasts only while the same receiver
     * object keeps receiving them.
     */
    private boolean disconnected = false;
    
    private String tag = "ConnectionChangeReceiver";
    
    public boolean isDisconnected() {
        return disconnected;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        // The formatted time is used only in the log lines below.
        SimpleDateFormat formatter   =   new   SimpleDateFormat   ("yyyy年MM月dd日   HH:mm:ss     ");
        Date curDate =   new   Date(System.currentTimeMillis());//获取当前时间
        String   str   =   formatter.format(curDate);
        
        if (activeNetInfo != null) {
            if(activeNetInfo.isConnected()) {
                networkTypeName = activeNetInfo.getTypeName();
                // Type names are compared ignoring case; any other type leaves networkType at the
                // value set by the last Wi-Fi or mobile match.
                if (networkTypeName.equalsIgnoreCase("wifi")) {
                    networkType = 1;
                }
                else if(networkTypeName.equalsIgnoreCase("mobile")) {
                    networkType = 2;
                }
                if(ServiceLocator.getInstance() != null) {
                    UiController networkService = ServiceLocator.getNetworkService();
                    if(networkService != null) {
                    	// A connection that was not preceded by a recorded disconnect returns
                    	// here, so neither the dialog nor the connected log line appears.
                    	if(!disconnected) {
                    		return;
                    	}
                    	PageController2 pageController = networkService.getEventBus();
                    	CommunicationManager communicationManager = networkService.getDataStore();
	                   if(pageController != null) {
	                	   Log2.log(tag, "showProgressbar");
	                	   pageController.showProgressDialog(null, null, context.getResources().getString(R.string.network_change_hasnetwork));
	                   }
                    	
                    	if(communicationManager != null) {
                    		Log2.log(tag, "onNetworkConnected");
                    		communicationManager.onNetworkConnected2(networkType);
                    	}
                    	// Cleared only after the dialog and the notice, so later connection
                    	// broadcasts return early until the next disconnect.
                    	disconnected = false;
                    }
                }
                Log2.log("TAG", activeNetInfo.getTypeName() + " connected at " + str);
            }
            else {
                // An active network that is not yet connected is only logged and leaves all state
                // unchanged.
                Log2.log("TAG", "State :" + activeNetInfo.getDetailedState().toString());
            }
        } else {
            if(ServiceLocator.getInstance() != null) {
                UiController networkService = ServiceLocator.getNetworkService();
                if(networkService != null) {
                	PageController2 pageController = networkService.getEventBus();
                	CommunicationManager communicationManager = networkService.getDataStore();
                	if(communicationManager != null) {
                        boolean everConnected = communicationManager.isEverConnected();
                        // A loss before any connection has ever been made is ignored entirely,
                        // including the log line.
                        if(!everConnected) {
                            return;
                        }
                    }
                	if(pageController != null) {
                		// The event bus must be an AndroidUiManager for this cast; without an
                		// activity no toast is shown and the receiver is not marked disconnected.
                		Activity activity  = ((AndroidUiManager) pageController).getActivity();
                		if(activity != null) {
                			Log2.log(tag, "Network disconnect");
                			if(communicationManager != null) {
                				communicationManager.connected = false;
                			}
                			Toast.makeText(activity, R.string.network_change_nonetwork, Toast.LENGTH_LONG).show();
                			networkService.cancelProgress();
                			// Setting this lets the next connected broadcast run the reconnect
                			// steps above.
                			disconnected = true;
                		}
                	}
                }
            }
            
            Log2.log(tag, "Connection Disconnect at " + str);
        }
    }
}
