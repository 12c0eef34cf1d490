package com.zalveza.minimovies.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connectivity checks made before every request.
 */
public class Network {

	/**
	 * Uses the application context, so Global.setApplicationContext must have been called.
	 */
	public static boolean isConnectedToInternet() {
		return isNetworkAvailable(Global.getMyApplicationContext());
	}

	/**
	 * True when the active network is connected.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
		return activeNetwork != null && activeNetwork.isConnected();
	}
}
