/*
 * Placeholder playlist screen that shows a long "coming soon" toast and then inflates the playlist
 * layout; updateUi is overridden with an empty body, so refresh requests do nothing here.
 */
package com.zalveza.minimovies;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalveza.minimovies.utils.BaseFragment;
import com.zalveza.minimovies.utils.MiniMoviesToast;

public class PlayListFragment extends BaseFragment {


    private View rootView;
    @Override
    public void updateUi() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        MiniMoviesToast.showLongToast("Will be back soon with Play List");
        rootView = inflater.inflate(R.layout.fragment_playlist, container, false);

        return rootView;
    }
}
