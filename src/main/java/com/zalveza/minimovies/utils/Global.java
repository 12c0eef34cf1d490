/*
 * Static holder for the application Context, null until setApplicationContext runs; the toast
 * helpers read it, so set it first.
 */
package com.zalveza.minimovies.utils;

import android.content.Context;

public class Global {

	private static Context applicationContext;
	public static String TAG = "";

	public static void setApplicationContext(Context pApplicationContext) {
		applicationContext = pApplicationContext;
	}

	public static Context getMyApplicationContext() {
		return applicationContext;
	}

}
