/*
 * Stand-in for the crash-reporting service's start-up entry point (not the real library, which
 * cannot be had here). with() accepts the kits and starts nothing; no report leaves the app.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static void with(Context context, Object... kits) {
    }
}
