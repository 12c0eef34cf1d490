package com.zalveza.minymovies.app;

import android.app.Application;

import com.zalveza.minymovies.utils.Global;

/**
 * Hands the application context to Global on startup.
 */
public class MiniMoviesApplication extends Application {

    private int noOfRecord;
    /**
     * Called when the application is starting, before any activity, service,
     * or receiver objects (excluding content providers) have been created.
     * Implementations should be as quick as possible (for example using
     * lazy initialization of state) since the time spent in this function
     * directly impacts the performance of starting the first activity,
     * service, or receiver in a process.
     * If you override this method, be sure to call super.onCreate().
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // Runs after super.onCreate() and before any activity exists, so activities can expect
        // Global to hold the context already.
        Global.setApplicationContext(this);
    }

}
