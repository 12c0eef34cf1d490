/*
 * Starts Crashlytics crash reporting through Fabric when the app process starts, then hands this
 * Application to Global as the app-wide context. The two fields are declared but never read or
 * written here.
 */
package com.zalveza.minimovies.app;

import android.app.Application;

import com.crashlytics.android.Crashlytics;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalveza.minimovies.utils.Global;

import io.fabric.sdk.android.Fabric;

public class MiniMoviesApplication extends Application {

    private ImageLoader imageLoader;
    private int noOfRecord ;

    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());
        Global.setApplicationContext(this);
    }
}
