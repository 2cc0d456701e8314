/*
 * Asks the connectivity service whether the device's active network is currently connected.
 */
package com.cyberen.chakratvsandroidapp;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network.
 */
public class CheckConnectivity {

	public boolean checkNow(Context con) {
		ConnectivityManager cm = (ConnectivityManager) con
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network gives null, which returns false without calling isConnected.
		return info != null && info.isConnected();
	}
}
