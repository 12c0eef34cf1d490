/*
 * Shows one recommended and one popular film card and opens either full list on click.
 * onCreateView sets up the shared ImageLoader, hides both cards, and calls updateUi at once when
 * the "message" argument is "Home". updateUi checks connectivity and runs NetworkOperation, which
 * requests both lists for the stored user id. Its onPostExecute clears and refills the two lists,
 * then setDataToRecommended and setDataToPopular fill each card from element 0. A click on a card
 * or its More button passes the whole list and a label to MainActivity.drawView, and the
 * progressDialog field mirrors the task's dialog so onDestroy can dismiss it.
 */
package com.zalveza.minimovies.category_fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zalveza.minimovies.MainActivity;
import com.zalveza.minimovies.R;
import com.zalveza.minimovies.model.ExportVideoModel;
import com.zalveza.minimovies.utils.AppSettings;
import com.zalveza.minimovies.utils.BaseFragment;
import com.zalveza.minimovies.utils.MiniMoviesDialog;
import com.zalveza.minimovies.utils.MiniMoviesToast;
import com.zalveza.minimovies.utils.Network;
import com.zalveza.minimovies.utils.SharedPreference.SharedPrefrence;
import com.zalveza.minimovies.utils.network.CategoryHttpRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One click handler serves both cards and both More buttons, telling them apart by view id.
 */
public class WhatToWatch extends BaseFragment implements View.OnClickListener{
    private View rootView;
    /**
     * Written on the worker thread by doInBackground, which also returns it.
     */
    private String jsonStringFromUrl;
    /**
     * Cleared and refilled by each response, and handed by reference to drawView.
     */
    private ArrayList<ExportVideoModel> recommendedVideoModelArrayList, popularVideoModelArrayList;
    /**
     * The library's process-wide singleton, configured here before either card setter calls
     * displayImage.
     */
    private  ImageLoader imageLoader;
    /**
     * Points at the latest task's dialog; a newer task replaces it, so onDestroy dismisses only
     * the most recent one.
     */
    private ProgressDialog progressDialog;
    /**
     * The "message" argument; "Home" starts the load as soon as the view is built.
     */
    private String strText;

    @Override
    public void updateUi()
    {
        if(Network.isConnectedToInternet())
        {
            networkOperation(AppSettings.SERVICE_URL.WHAT_TO_WATCH);
        }
        else
        {
            MiniMoviesDialog.showPositiveDialog(this.getResources().getString(R.string.ina_title),
                    this.getResources().getString(R.string.ina_message),
                    this.getResources().getString(R.string.ina_ok),
                    this.getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_whattowatch, container, false);

        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(this.getActivity()));

        // With no arguments, strText stays null and no load starts here.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            strText = bundle.getString("message");

        }
        // The match ignores case, so "home" also loads. Any other value, or none, leaves loading
        // to a later updateUi call.
        if(strText != null && strText.equalsIgnoreCase("Home"))
        {
            // This runs before the lists below are created. It works because the task's
            // onPostExecute, which uses them, runs on the main thread only after onCreateView has
            // returned.
            updateUi();
        }

        recommendedVideoModelArrayList = new ArrayList<>();
        popularVideoModelArrayList = new ArrayList<>();
        // A card becomes visible only when its list has a film; nothing in this class hides it
        // again afterwards.
        rootView.findViewById(R.id.ll_recommended_container).setVisibility(View.GONE);
        rootView.findViewById(R.id.ll_popular_container).setVisibility(View.GONE);



        ((LinearLayout)rootView.findViewById(R.id.ll_recommended_container))
                .setOnClickListener(this);
        ((LinearLayout)rootView.findViewById(R.id.ll_popular_container))
                .setOnClickListener(this);

        ((LinearLayout)rootView.findViewById(R.id.ll_recommended_container))
                .setVisibility(View.GONE);

        ((LinearLayout)rootView.findViewById(R.id.ll_popular_container))
                .setVisibility(View.GONE);

        ((Button)rootView.findViewById(R.id.btn_more_recommended_video))
                .setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.btn_more_popular_video))
                .setOnClickListener(this);

        ((Button)rootView.findViewById(R.id.btn_more_recommended_video))
                .setTransformationMethod(null);
        ((Button)rootView.findViewById(R.id.btn_more_popular_video))
                .setTransformationMethod(null);

        return rootView;
    }

    private void networkOperation(String url)
    {
        new NetworkOperation().execute(url);
    }

    @Override
    public void onDestroy()
    {
        // The loading dialog goes with the screen, so its window does not outlive the activity.
        if (progressDialog != null && progressDialog.isShowing())
        {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Clicks on any other view are ignored.
     */
    @Override
    public void onClick(View v)
    {
        if(v.getId() == R.id.btn_more_recommended_video)
        {
            Log.v("Recommended", "More Recommended");
            moreRecommended();
        }
        else if(v.getId() == R.id.ll_recommended_container)
        {
            Log.v("Recommended", "More Recommended");
            moreRecommended();
        }
        else if(v.getId() == R.id.btn_more_popular_video)
        {
            Log.v("Popular", "More Popular");
            morePopular();
        }
        else if(v.getId() == R.id.ll_popular_container)
        {
            Log.v("Popular", "More Popular");
            morePopular();
        }
    }

    /**
     * Assumes the host is MainActivity, since the cast throws otherwise. The list passed may be
     * empty if no popular items arrived.
     */
    private void morePopular()
    {
        ((MainActivity) this.getActivity()).drawView(popularVideoModelArrayList, WhatToWatch
                .this, "POPULAR");
    }
    /**
     * Like morePopular, this relies on the host being MainActivity.
     */
    private void moreRecommended()
    {
        ((MainActivity) this.getActivity()).drawView(recommendedVideoModelArrayList, WhatToWatch
                .this, "RECOMMENDED");
    }

    /**
     * Loads both lists in one request and fills the cards; each run creates its own dialog.
     */
    class NetworkOperation extends AsyncTask<String,Void,String>
    {
        ProgressDialog pDialog;
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            pDialog = new ProgressDialog(WhatToWatch.this.getActivity());
            // Stored on the fragment so onDestroy can dismiss it if the screen goes away while
            // loading.
            progressDialog = pDialog;
            if(pDialog != null || pDialog != null) {
                pDialog.setMessage("Loading...");
                // Cancelling only dismisses the dialog; the request keeps running and its result
                // is still applied.
                pDialog.setCancelable(true);
                pDialog.show();

                pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (pDialog != null && pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                    }
                });
            }
        }

        @Override
        protected String doInBackground(String... params)
        {
            // The request is keyed by the stored user id, and the dialog is handed to the helper
            // too.
            jsonStringFromUrl = CategoryHttpRequest.jsonResponseStringPopularRecommended
                    (SharedPrefrence.getUserId(), pDialog);
            return jsonStringFromUrl;
        }

        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
            // The fragment has left its activity (Back, rotation): nothing is shown or opened.
            if (!isAdded()) {
                return;
            }
            // May already be gone if the user cancelled.
            if(pDialog != null && pDialog.isShowing())
            {
                pDialog.dismiss();
            }

            // Null or empty means nothing arrived: a toast shows and both lists keep their old
            // items.
            if (result != null && result.length() != 0) {
                try
                {
                    // Invalid JSON throws here, before the lists are cleared, so they keep the
                    // previous items.
                    JSONObject mainJson = new JSONObject(result);
                    // Cleared first, so What To Watch shown again lists each film once.
                    popularVideoModelArrayList.clear();
                    recommendedVideoModelArrayList.clear();

                    // A missing POPULAR_STATUS throws after the clear, leaving both lists empty
                    // while any card shown earlier keeps its old text. Any value but "Y" leaves
                    // the popular list empty.
                    if (mainJson.getString("POPULAR_STATUS").equalsIgnoreCase("Y")) {

                        JSONArray popularJsonArray = mainJson.getJSONArray("POPULAR");

                        // Every entry needs all eight keys. A missing one stops the parse there,
                        // the recommended list is not read, and no card is refilled. For example,
                        // if the second of four popular entries lacks TITLE, the popular list
                        // holds one film and recommended holds none.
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
                    // Read after the popular parse, so the "N" branch below hands drawView the
                    // popular list already parsed.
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

                    }
                    else if (mainJson.getString("RECOMMENDED_STATUS").equalsIgnoreCase("N")) {
                        // On "N", the full popular list opens at once through drawView, even when
                        // it is empty. Only "N" does this; any value other than "Y" or "N" does
                        // nothing here.
                        morePopular();
                    }

                    // Cards are filled only for a non-empty user id. Both setters read element 0,
                    // so each card is filled only when its list has a film ("N" leaves it empty).
                    if (SharedPrefrence.getUserId() != null && !SharedPrefrence.getUserId().equalsIgnoreCase("")) {

                        if (!recommendedVideoModelArrayList.isEmpty())
                        setDataToRecommended();
                        if (!popularVideoModelArrayList.isEmpty())
                        setDataToPopular();
                    }
                }

                catch (JSONException e)
                {
                    Log.e("Exception occurred :", "" + e);
                }
            }
            else
            {
                MiniMoviesToast.showShortToast("Internet Connection Is Slow");
            }
        }
    }

    /**
     * The caller makes sure the list is not empty. Only the image part sits in the try, so only
     * failures while loading the image are caught here.
     */
    private void setDataToRecommended()
    {
        rootView.findViewById(R.id.ll_recommended_container).setVisibility(View.VISIBLE);
        ((TextView)rootView.findViewById(R.id.tv_title_recommended_video))
                .setText(recommendedVideoModelArrayList.get(0).getTITLE());
        ((TextView)rootView.findViewById(R.id.tv_published_date_recommended_video))
                .setText(recommendedVideoModelArrayList.get(0).getPUBLISH_DATE().toString());
        ((TextView)rootView.findViewById(R.id.tv_content_recommended_video))
                .setText(recommendedVideoModelArrayList.get(0).getDESCRIPTION());
        ((TextView)rootView.findViewById(R.id.tv_duration_recommended_video))
                .setText(recommendedVideoModelArrayList.get(0).getVIDEO_LENGTH());

        try {
            // Caches in memory and shows the app logo for an empty URI, after a failed load and
            // while loading.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .showImageForEmptyUri(R.drawable.mini_movie__logo_512)
                    .showImageOnFail(R.drawable.mini_movie__logo_512)
                    .showImageOnLoading(R.drawable.mini_movie__logo_512)
                    .build();

            ImageView imageView = (ImageView) rootView.findViewById(R.id.iv_recommended_video_image);
            // A null poster shows the logo, as an empty one does.
            String imageUrl = recommendedVideoModelArrayList.get(0).getPOSTER();
            // Loads in the background and sets the bitmap on the view when ready; the call itself
            // returns at once.
            imageLoader.displayImage(imageUrl, imageView, options);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Mirrors setDataToRecommended for the popular card, with the same non-empty precondition and
     * try scope.
     */
    private void setDataToPopular()
    {
        rootView.findViewById(R.id.ll_popular_container).setVisibility(View.VISIBLE);
        ((TextView)rootView.findViewById(R.id.tv_title_popular_video))
                .setText(popularVideoModelArrayList.get(0).getTITLE());
        ((TextView)rootView.findViewById(R.id.tv_published_date_popular_video))
                .setText(popularVideoModelArrayList.get(0).getPUBLISH_DATE().toString());
        ((TextView)rootView.findViewById(R.id.tv_duration_popular_video))
                .setText(popularVideoModelArrayList.get(0).getVIDEO_LENGTH());
        ((TextView)rootView.findViewById(R.id.tv_content_popular_video))
                .setText(popularVideoModelArrayList.get(0).getDESCRIPTION());

        try {
            // Same options as the recommended card.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .showImageForEmptyUri(R.drawable.mini_movie__logo_512)
                    .showImageOnFail(R.drawable.mini_movie__logo_512)
                    .showImageOnLoading(R.drawable.mini_movie__logo_512)
                    .build();

            ImageView imageView = (ImageView) rootView.findViewById(R.id.iv_popular_video_image);
            String imageUrl = popularVideoModelArrayList.get(0).getPOSTER();
            imageLoader.displayImage(imageUrl, imageView, options);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
