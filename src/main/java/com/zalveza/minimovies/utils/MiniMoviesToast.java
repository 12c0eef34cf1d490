package com.zalveza.minimovies.utils;

import android.widget.Toast;

/**
 * This is the generic class to show toast message
 * 
 */
public class MiniMoviesToast {

	/**
	 * Needs Global.setApplicationContext called first, and a Looper thread, as Toast requires.
	 */
	public static void showShortToast(String msg) {
		Toast.makeText(Global.getMyApplicationContext(), msg,
				Toast.LENGTH_SHORT).show();
	}

	public static void showLongToast(String msg) {
		Toast.makeText(Global.getMyApplicationContext(), msg,
				Toast.LENGTH_LONG).show();
	}

}
