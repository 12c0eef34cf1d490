/*
 * Static offline screen that only inflates its layout into rootView and loads no data; unlike
 * HistoryFragment and PlayListFragment it extends the support Fragment directly, so it has no
 * updateUi.
 */
package com.zalveza.minimovies;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class OfflineFragment extends Fragment {


    private View rootView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_offline, container, false);

        return rootView;
    }
}
