/*
 * Shows a home screen with two preview cards, one for popular videos and one for recommended
 * videos. Each card is filled from a single server reply keyed by the stored user id. onCreateView
 * starts the fetch through updateUi when the "message" argument is "Home". NetworkOperation parses
 * the reply into the two lists and fills each card from its first item. Tapping a card or its More
 * button passes that card's whole list to MainActivity.drawView under a label.
 */
package com.zalveza.minymovies;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalveza.minimovies.MainActivity;
import com.zalveza.minimovies.model.ExportVideoModel;
import com.zalveza.minymovies.utils.BaseFragment;
import com.zalveza.minimovies.utils.MiniMoviesDialog;
import com.zalveza.minymovies.utils.MiniMoviesToast;
import com.zalveza.minimovies.utils.Network;
import com.zalveza.minymovies.utils.SharedPreference.SharedPrefrence;
import com.zalveza.minymovies.utils.lazyloader.ImageLoader;
import com.zalveza.minymovies.utils.network.CategoryHttpRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WhatToWatch extends BaseFragment implements View.OnClickListener {
    /**
     * Filled only by NetworkOperation. Item 0 of each list feeds its preview card, and the full
     * list goes to drawView.
     */
    private ArrayList<ExportVideoModel> recommendedVideoModelArrayList, popularVideoModelArrayList;
    private View rootView;
    /**
     * strText holds the "message" argument. jsonStringFromUrl keeps the last raw reply, written on
     * the worker thread.
     */
    private String strText, jsonStringFromUrl;

    @Override
    public void updateUi() {
        if (Network.isConnectedToInternet()) {
            networkOperation("http://203.0.113.10/~portal/cmsui/json/popular.php");
        } else {
            MiniMoviesDialog.showPositiveDialog(getResources().getString(R.string.ina_title), getResources().getString(R.string.ina_message), getResources().getString(R.string.ina_ok), getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_whattowatch, container, false);
        Bundle bundle = getArguments();
        // Without arguments, strText stays null and no fetch starts from onCreateView.
        if (bundle != null) {
            strText = bundle.getString("message");
        }
        if (strText != null) {
            if (strText.equalsIgnoreCase("Home")) {
                // This runs before the lists below are created. That works because onPostExecute
                // is posted to the main thread and cannot run until onCreateView returns.
                updateUi();
            }
        }
        recommendedVideoModelArrayList = new ArrayList<ExportVideoModel>();
        popularVideoModelArrayList = new ArrayList<ExportVideoModel>();
        // Both cards start hidden. A card becomes visible only when its list has at least one item
        // and a user id is stored.
        rootView.findViewById(R.id.ll_recommended_container).setVisibility(View.GONE);
        rootView.findViewById(R.id.ll_popular_container).setVisibility(View.GONE);
        ((LinearLayout) rootView.findViewById(R.id.ll_recommended_container)).setOnClickListener(this);
        ((LinearLayout) rootView.findViewById(R.id.ll_popular_container)).setOnClickListener(this);
        ((LinearLayout)rootView.findViewById(R.id.ll_recommended_container)).setVisibility(View.GONE);
        ((LinearLayout) rootView.findViewById(R.id.ll_popular_container)).setVisibility(View.GONE);
        ((Button) rootView.findViewById(R.id.btn_more_recommended_video)).setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.btn_more_popular_video)).setOnClickListener(this);
        return rootView;
    }

    private void networkOperation(String url) {
        new NetworkOperation().execute(url);
    }

    @Override
    public void onClick(View v) {
        // Each card and its More button lead to the same action.
        if (v.getId() == R.id.btn_more_recommended_video) {
            Log.v("Recommended", "More Recommended");
            moreRecommended();
        } else if (v.getId() == R.id.ll_recommended_container) {
            Log.v("Recommended", "More Recommended");
            moreRecommended();
        } else if (v.getId() == R.id.btn_more_popular_video) {
            Log.v("Popular", "More Popular");
            morePopular();
        } else if (v.getId() == R.id.ll_popular_container) {
            Log.v("Popular", "More Popular");
            morePopular();
        }
    }

    /**
     * Casts the host to MainActivity and passes the list itself under the "POPULAR" label.
     */
    private void morePopular() {
        ((MainActivity) getActivity()).drawView(popularVideoModelArrayList, this, "POPULAR");
    }

    /**
     * Same as morePopular, but for the recommended list under the "RECOMMENDED" label.
     */
    private void moreRecommended() {
        ((MainActivity)getActivity()).drawView(recommendedVideoModelArrayList,this,"RECOMMENDED");
    }

    /**
     * Reads item 0 without a size check, so it may only be called with a non-empty list.
     * onPostExecute guarantees this.
     */
    private void setDataToRecommended() {
        rootView.findViewById(R.id.ll_recommended_container).setVisibility(View.VISIBLE);
        ((TextView) rootView.findViewById(R.id.tv_title_recommended_video)).setText(recommendedVideoModelArrayList.get(0).getTITLE());
        ((TextView) rootView.findViewById(R.id.tv_published_date_recommended_video)).setText(recommendedVideoModelArrayList.get(0).getPUBLISH_DATE().toString());
        ((TextView) rootView.findViewById(R.id.tv_content_recommended_video)).setText(recommendedVideoModelArrayList.get(0).getDESCRIPTION());
        ((TextView) rootView.findViewById(R.id.tv_duration_recommended_video)).setText(recommendedVideoModelArrayList.get(0).getVIDEO_LENGTH());
        // A new ImageLoader is created on every call to load the first item's poster.
        ImageLoader imageLoader = new ImageLoader(getActivity());
        ImageView imageView = (ImageView) rootView.findViewById(R.id.iv_recommended_video_image);
        imageLoader.DisplayImage(recommendedVideoModelArrayList.get(0).getPOSTER(), imageView);
    }

    /**
     * Mirrors setDataToRecommended. It also requires popularVideoModelArrayList to be non-empty,
     * because it reads item 0.
     */
    private void setDataToPopular() {
        rootView.findViewById(R.id.ll_popular_container).setVisibility(View.VISIBLE);
        ((TextView) rootView.findViewById(R.id.tv_title_popular_video)).setText(popularVideoModelArrayList.get(0).getTITLE());
        ((TextView) rootView.findViewById(R.id.tv_published_date_popular_video)).setText(popularVideoModelArrayList.get(0).getPUBLISH_DATE().toString());
        ((TextView) rootView.findViewById(R.id.tv_duration_popular_video)).setText(popularVideoModelArrayList.get(0).getVIDEO_LENGTH());
        ((TextView) rootView.findViewById(R.id.tv_content_popular_video)).setText(popularVideoModelArrayList.get(0).getDESCRIPTION());
        ImageLoader imageLoader = new ImageLoader(getActivity());
        ImageView imageView = (ImageView) rootView.findViewById(R.id.iv_popular_video_image);
        imageLoader.DisplayImage(popularVideoModelArrayList.get(0).getPOSTER(), imageView);
    }

    /**
     * Runs the combined popular and recommended request, then refreshes both lists and both cards.
     */
    class NetworkOperation extends AsyncTask<String, Void, String> {
        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Built on the UI thread and made non-cancellable, because doInBackground hands it to
            // the request call.
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Loading...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // The request is built from the stored user id and the dialog only.
            jsonStringFromUrl = CategoryHttpRequest.jsonResponseStringPopularRecommended(SharedPrefrence.getUserId(),pDialog);
            return jsonStringFromUrl;
        }

        @Override
        protected void onPostExecute(String result) {
            // The fragment has left its activity (Back, rotation): nothing is shown or opened.
            if (!isAdded()) {
                return;
            }
            super.onPostExecute(result);
            // Dismissed before the reply is read, so the dialog closes whatever the reply holds.
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
            if (result == null || result.length() == 0) {
                MiniMoviesToast.showShortToast("Internet Connection Is Slow");
            } else {
                try {
                    JSONObject mainJson = new JSONObject(result);
                    // Cleared first, so What To Watch shown again lists each film once.
                    popularVideoModelArrayList.clear();
                    recommendedVideoModelArrayList.clear();
                    // If POPULAR_STATUS is missing, this throws into the catch, leaving both lists
                    // empty and no card filled. Any value other than "Y" leaves the popular list
                    // empty.
                    if (mainJson.getString("POPULAR_STATUS").equalsIgnoreCase("Y")) {
                        JSONArray popularJsonArray = mainJson.getJSONArray("POPULAR");
                        for (int i = 0; i < popularJsonArray.length(); i++) {
                            JSONObject objJson = popularJsonArray.getJSONObject(i);
                            ExportVideoModel categoryVideoModel = new ExportVideoModel();
                            categoryVideoModel.setCONTENT_ID(objJson.getString("CONTENT_ID"));
                            categoryVideoModel.setTITLE(objJson.getString("TITLE"));
                            categoryVideoModel.setDESCRIPTION(objJson.getString("DESCRIPTION"));
                            categoryVideoModel.setPOSTER(objJson.getString("POSTER"));
                            categoryVideoModel.setPUBLISH_DATE(objJson.getString("PUBLISH_DATE"));
                            categoryVideoModel.setVIDEO_LENGTH(objJson.getString("VIDEO_LENGTH"));
                            categoryVideoModel.setCATEGORY_ID(objJson.getString("CATEGORY_ID"));
                            categoryVideoModel.setVIDEO_URL(objJson.getString("VIDEO_URL"));
                            popularVideoModelArrayList.add(categoryVideoModel);
                        }
                    }
                    // A "Y" fills the recommended list. An "N" immediately opens the full popular
                    // list through morePopular. For example, 4 popular items with "N" draws those
                    // 4 at once, and the popular card is still filled below when a user id exists.
                    // Other values do neither.
                    if (mainJson.getString("RECOMMENDED_STATUS").equalsIgnoreCase("Y")) {
                        JSONArray recommendedJsonArray = mainJson.getJSONArray("RECOMMENDED");
                        for (int i = 0; i < recommendedJsonArray.length(); i++) {
                            JSONObject objJson = recommendedJsonArray.getJSONObject(i);
                            ExportVideoModel categoryVideoModel = new ExportVideoModel();
                            categoryVideoModel.setCONTENT_ID(objJson.getString("CONTENT_ID"));
                            categoryVideoModel.setTITLE(objJson.getString("TITLE"));
                            categoryVideoModel.setDESCRIPTION(objJson.getString("DESCRIPTION"));
                            categoryVideoModel.setPOSTER(objJson.getString("POSTER"));
                            categoryVideoModel.setPUBLISH_DATE(objJson.getString("PUBLISH_DATE"));
                            categoryVideoModel.setVIDEO_LENGTH(objJson.getString("VIDEO_LENGTH"));
                            categoryVideoModel.setCATEGORY_ID(objJson.getString("CATEGORY_ID"));
                            categoryVideoModel.setVIDEO_URL(objJson.getString("VIDEO_URL"));
                            recommendedVideoModelArrayList.add(categoryVideoModel);
                        }
                    } else if (mainJson.getString("RECOMMENDED_STATUS").equalsIgnoreCase("N")) {
                        morePopular();
                    }
                    // Cards are filled only for a stored, non-empty user id. Without one, both
                    // cards stay hidden even though the lists hold data.
                    if (!SharedPrefrence.getUserId().equalsIgnoreCase("") && SharedPrefrence.getUserId() != null) {
                        // Only fill the previews that have at least one video
                        if (!recommendedVideoModelArrayList.isEmpty()) {
                            setDataToRecommended();
                        }
                        if (!popularVideoModelArrayList.isEmpty()) {
                            setDataToPopular();
                        }
                    }
                } catch (JSONException e) {
                    // Only logged. Lists cleared above stay empty or partly filled, and no card is
                    // updated.
                    Log.e("Exception occurred :", "" + e);
                }
            }
        }
    }
}
