/*
 * Placeholder history screen that inflates the history layout and shows a short "coming soon"
 * toast; updateUi is overridden with an empty body, so refresh requests do nothing here.
 */
package com.zalveza.minimovies;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalveza.minimovies.utils.BaseFragment;
import com.zalveza.minimovies.utils.MiniMoviesToast;

public class HistoryFragment extends BaseFragment {

    private View rootView;
    @Override
    public void updateUi() {

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_history, container, false);

        // The toast runs on every onCreateView call, not only the first.
        MiniMoviesToast.showShortToast("Will be back soon with History");
        return rootView;
    }
}
