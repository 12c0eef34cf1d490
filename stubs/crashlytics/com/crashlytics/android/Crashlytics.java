/*
 * Stand-in for the crash-reporting service's kit (not the real library, which cannot be had
 * here). It is compiled into the app so that MiniMoviesApplication starts as written; it reports
 * nothing.
 */
package com.crashlytics.android;

public class Crashlytics {
}
