/*
 * Fragment base whose updateUi the home pager calls when a page is selected.
 */
package com.zalveza.minimovies.utils;

import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment {

	public abstract void updateUi();

}
