/*
 * A placeholder screen. Each time its view is created it shows a long toast and inflates a fixed
 * layout, and updateUi does nothing.
 */
package com.zalveza.minimovies;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalveza.minimovies.utils.BaseFragment;
import com.zalveza.minimovies.utils.MiniMoviesToast;

public class WatchLaterFragment extends BaseFragment {

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        MiniMoviesToast.showLongToast("Will Be back soon with Watch later");

        rootView = inflater.inflate(R.layout.fragment_watch_later, container, false);


        return rootView;
    }

    @Override
    public void updateUi() {

    }
}
