/*
 * Shows short or long toasts on the application Context held by Global.
 */
package com.zalveza.minymovies.utils;

import android.widget.Toast;

public class MiniMoviesToast {
    public static void showShortToast(String msg) {
        Toast.makeText(Global.getMyApplicationContext(), msg,
                Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(String msg) {
        Toast.makeText(Global.getMyApplicationContext(), msg,
                Toast.LENGTH_LONG).show();
    }
}
