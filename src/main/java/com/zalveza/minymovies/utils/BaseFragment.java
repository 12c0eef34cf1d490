/*
 * Fragment base whose subclasses must supply updateUi, a refresh hook that callers can invoke.
 */
package com.zalveza.minymovies.utils;

import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment {
    public abstract void updateUi();
}
