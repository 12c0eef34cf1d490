/*
 * A profile screen of five tappable rows. Each tap asks the host MainActivity to draw another
 * view: "what to watch" calls drawHomeView, and the other four pass this fragment along to their
 * draw method. The host activity must be a MainActivity, because every click casts getActivity()
 * to it. updateUi does nothing here.
 */
package com.zalveza.minimovies;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zalveza.minimovies.utils.BaseFragment;

public class UserProfileFragment extends BaseFragment implements View.OnClickListener{

    /**
     * The rows are looked up in onCreateView and all share this fragment as their click listener.
     */
    private LinearLayout whatToWatchContainer, historyContainer,watchLaterContainer,offlineContainer,playlistContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView=inflater.inflate(R.layout.fragment_userprofile,container,false);
        //get Linear layouts here
        whatToWatchContainer=(LinearLayout) rootView.findViewById(R.id.ll_what_to_watch_userProfile);
        historyContainer=(LinearLayout) rootView.findViewById(R.id.ll_history_userProfile);
        watchLaterContainer=(LinearLayout) rootView.findViewById(R.id.ll_watchLatter_userProfile);
        offlineContainer=(LinearLayout) rootView.findViewById(R.id.ll_offline_userProfile);
        playlistContainer=(LinearLayout) rootView.findViewById(R.id.ll_playList_userProfile);

        //setClickListener
        whatToWatchContainer.setOnClickListener(this);
        historyContainer.setOnClickListener(this);
        watchLaterContainer.setOnClickListener(this);
        offlineContainer.setOnClickListener(this);
        playlistContainer.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onClick(View v) {

        // Dispatches on the clicked view's id. An id with no case here is ignored.
        switch (v.getId()){
            case R.id.ll_what_to_watch_userProfile:
                Log.e("UF", "What to watch");
                ((MainActivity)getActivity()).drawHomeView();
                break;
            case R.id.ll_watchLatter_userProfile:
                Log.e("UF", "Watch later");
                watchLaterWorking();
                break;
            case R.id.ll_offline_userProfile:
                Log.e("UF", "Offline");
                offLineWorking();
                break;
            case R.id.ll_playList_userProfile:
                Log.e("UF", "Playlist");
                playListWorking();
                break;
            case R.id.ll_history_userProfile:
                Log.e("userProfile", "history");
                historyWorking();
                break;
        }

    }

    /**
     * This helper and the three below each forward to one MainActivity draw method, passing this
     * fragment.
     */
    private void playListWorking() {
        ((MainActivity)getActivity()).drawPlayListView(this);
    }

    private void watchLaterWorking() {
        ((MainActivity)getActivity()).drawWatchLaterView(this);
    }

    private void historyWorking() {
        ((MainActivity)getActivity()).drawHistoryView(this);
    }

    private void offLineWorking() {
        ((MainActivity)getActivity()).drawOfflineView(this);
    }

    /**
     * Required by BaseFragment. Nothing on this screen needs refreshing.
     */
    @Override
    public void updateUi() {

    }
}
