/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.zalveza.minymovies.utils.network;

public class ASyncTask {
}
