/*
 * Declares a public class that has no fields or methods of its own.
 */
package com.zalveza.minimovies.utils.network;

public class ASyncTask {
}
