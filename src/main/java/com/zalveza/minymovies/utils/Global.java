/*
 * Process-wide holder for the application Context. The toast and preference helpers read it, so it
 * must be set before they run or they receive null.
 */
package com.zalveza.minymovies.utils;

import android.content.Context;

public class Global {

    public static String TAG = "";

    private static Context applicationContext;

    public static void setApplicationContext(Context applicationContext) {
        Global.applicationContext = applicationContext;
    }

    public static Context getMyApplicationContext() {
        return Global.applicationContext;
    }
}
