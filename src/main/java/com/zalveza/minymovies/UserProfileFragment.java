/*
 * Builds the profile screen with five tappable rows. If no user id is stored, it also opens
 * registration. Of the rows, only the offline one does more than log: it asks MainActivity to draw
 * the offline view.
 */
package com.zalveza.minymovies;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zalveza.minimovies.MainActivity;
import com.zalveza.minymovies.utils.BaseFragment;
import com.zalveza.minymovies.utils.SharedPreference.SharedPrefrence;

public class UserProfileFragment extends BaseFragment implements View.OnClickListener{
    private LinearLayout whatToWatchContainer, historyContainer, watchLaterContainer, offlineContainer, playlistContainer;
    @Override
    public void updateUi() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_userprofile, container, false);
        // An empty stored id opens RegistrationActivity on top. This fragment still inflates and
        // returns its view underneath.
        if(SharedPrefrence.getUserId().equalsIgnoreCase("")){
            Intent intent = new Intent(getActivity(),RegistrationActivity.class);
            startActivity(intent);
        }
        whatToWatchContainer = (LinearLayout) rootView.findViewById(R.id.ll_what_to_watch_userProfile);
        historyContainer = (LinearLayout) rootView.findViewById(R.id.ll_history_userProfile);
        watchLaterContainer = (LinearLayout) rootView.findViewById(R.id.ll_watchLatter_userProfile);
        offlineContainer = (LinearLayout) rootView.findViewById(R.id.ll_offline_userProfile);
        playlistContainer = (LinearLayout) rootView.findViewById(R.id.ll_playList_userProfile);
        whatToWatchContainer.setOnClickListener(this);
        historyContainer.setOnClickListener(this);
        watchLaterContainer.setOnClickListener(this);
        offlineContainer.setOnClickListener(this);
        playlistContainer.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // All five rows share this listener and are told apart by view id.
        switch (v.getId()){
            case R.id.ll_what_to_watch_userProfile:
                Log.e("UF", "What to watch");
                break;
            case R.id.ll_history_userProfile:
                Log.e("userProfile","history");
                break;
            case R.id.ll_watchLatter_userProfile:
                Log.e("UF", "Watch later");
                break;
            case R.id.ll_offline_userProfile:
                Log.e("UF", "Offline");
                offLineWorking();
                break;
            case R.id.ll_playList_userProfile:
                Log.e("UF", "Playlist");
                break;
        }
    }

    /**
     * Casts the host to MainActivity, so the fragment must be attached to that activity for the
     * offline row to work.
     */
    private void offLineWorking() {
        ((MainActivity) getActivity()).drawOfflineView(this);
    }
}
