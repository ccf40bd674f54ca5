/*
 * Checks whether the device has a connected network, and opens the system wireless settings
 * screen. isNetworkAvailable gets the activity from the service locator's event bus and passes it
 * to isNetworkConnected. isNetworkConnected asks ConnectivityManager for the active network,
 * unless forceAvailable is set.
 */
package com.evtanix.plat.android.util;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import unnamed.AndroidUiManager;
import unnamed.ServiceLocator;

public class HexinNetworkManager {
	
	public HexinNetworkManager() {}

	/**
	 * While true, isNetworkConnected returns true at once, without querying the system or logging.
	 */
	public boolean forceAvailable = false;
	
	public boolean isNetworkAvailable() {
		AndroidUiManager eventBus = (AndroidUiManager)ServiceLocator.getNetworkService().getEventBus();
		Context context = eventBus.getActivity();
		return isNetworkConnected(context);
	}
	/**
	 * 根据设备和网络的状态检查网络可连通性
	 * 
	 * @param context
	 *            : 上下文环境对象
	 */
	public boolean isNetworkConnected(Context context) {
		if (forceAvailable) {
			return true;
		}
		int step = 1;
		Log.e("HexinNetworkManager", "checkNetworkAvailable, step:" + (step++));
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		Log.e("HexinNetworkManager", "checkNetworkAvailable, step:" + (step++));
		boolean isConnected = false;
		// Null means no network is active, and that case returns false.
		NetworkInfo netWorkInfo = connectivity.getActiveNetworkInfo();
		if (netWorkInfo != null) {
			String type = netWorkInfo.getExtraInfo();
			Log.e("HexinNetworkManager", "checkNetworkAvailable, isConnected type = " + type );
			Log.e("HexinNetworkManager", "checkNetworkAvailable, netWorkInof is isConnected = " + netWorkInfo.isConnected() );
			isConnected = netWorkInfo.isConnected();
		} else {
			Log.e("HexinNetworkManager", "checkNetworkAvailable, netWorkInof == null ");
		}
		return isConnected;
		
	}

	
	/**
	 * 启用wifi设置
	 * 
	 * @param context
	 */
	public void openWirelessSettings(Context context) {
		Intent intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
		// This flag is needed because the context may not be an Activity, and starting an activity
		// from other contexts requires a new task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
