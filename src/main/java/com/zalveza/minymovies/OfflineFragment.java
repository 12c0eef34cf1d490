package com.zalveza.minymovies;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Mini Movies Project Android Fragment.
 * This Fragment has a responsible for Showing Inflated View
 *
 *
 * @see android.support.v4.app.Fragment
 *
 *
 */


public class OfflineFragment extends Fragment {
    /**
     *  rootView: declare a rootView Object for implementing view
     *
     */
    private View rootView;



    /**
     *
     * @param inflater: LayoutInflater for Show the Attached View
     * @param container: parent view of the fragment
     * @param savedInstanceState: for hold the data
     * @return : a rootView( View )
     *
     * @see android.support.v4.app.Fragment#onCreateView(LayoutInflater, ViewGroup, Bundle)
     */


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container. This fragment only shows the offline layout and loads no data.
        rootView = inflater.inflate(R.layout.fragment_offline, container, false);

        return rootView;
    }
}
