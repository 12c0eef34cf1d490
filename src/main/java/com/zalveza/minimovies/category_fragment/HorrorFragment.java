/*
 * Shows the horror category as a tappable list and, for a tapped film, asks for related content
 * before opening PlayVideoActivity. updateUi runs NetworkOperation, which parses LISTOFCONTENT
 * into categoryVideoModelArrayList and binds it through setAdapter. setAdapter is also where row
 * taps get wired to onItemClick. onItemClick runs SubCategoryList for the row. That task either
 * fills subCategoryVideoList and hands it to setAdapterForSubCat, or plays the category list from
 * the tapped row. rootView and both lists come from onCreateView, which therefore has to run
 * before any load starts.
 */
package com.zalveza.minimovies.category_fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalveza.minimovies.PlayVideoActivity;
import com.zalveza.minimovies.R;
import com.zalveza.minimovies.adapter.CategoryVideoAdapter;
import com.zalveza.minimovies.model.ArrayListDataExport;
import com.zalveza.minimovies.model.ExportVideoModel;
import com.zalveza.minimovies.utils.AppSettings;
import com.zalveza.minimovies.utils.BaseFragment;
import com.zalveza.minimovies.utils.MiniMoviesDialog;
import com.zalveza.minimovies.utils.MiniMoviesToast;
import com.zalveza.minimovies.utils.Network;
import com.zalveza.minimovies.utils.network.CategoryHttpRequest;
import com.zalveza.minimovies.utils.network.SubCategoryHttpRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Video list for the horror category. A tapped row opens the player, either on related content or
 * on this list.
 */
public class HorrorFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    /**
     * Cleared and refilled on each load. Row positions from onItemClick index straight into it.
     */
    private ArrayList<ExportVideoModel> categoryVideoModelArrayList;
    /**
     * Related rows from the latest "Y" response. It is replaced, not cleared, before each fill and
     * after each hand-off.
     */
    private ArrayList<ExportVideoModel> subCategoryVideoList;
    private ListView horrorVideoListLV;
    /**
     * Kept so that NetworkOperation can reveal the iv_horror_btn view after a response.
     */
    private View rootView;

    @Override
    public void updateUi() {
        // Each call starts a fresh load. Offline, the ina_* dialog is shown and the current list
        // is kept.
        if (Network.isConnectedToInternet()) {
            networkOperation(AppSettings.SERVICE_URL.HORROR);
        }else {
            MiniMoviesDialog.showPositiveDialog(getResources().getString(R.string.ina_title), getResources().getString(R.string.ina_message), getResources().getString(R.string.ina_ok), getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_horror, container, false);
        horrorVideoListLV = (ListView)rootView.findViewById(R.id.lv_horror_video);
        // New empty lists each time the view is created; nothing is listed until updateUi loads.
        categoryVideoModelArrayList = new ArrayList<>();
        subCategoryVideoList = new ArrayList<>();
        // Hidden until a non-empty response body arrives.
        rootView.findViewById(R.id.iv_horror_btn).setVisibility(View.GONE);
        return rootView;
    }


    private void networkOperation(String str){
        // str is the service URL; the task reads it as params[0].
        new NetworkOperation().execute(str);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // This listener is attached only in setAdapter, so taps arrive after a load, and position
        // indexes categoryVideoModelArrayList.
        if (Network.isConnectedToInternet()) {
            new SubCategoryList(position).execute();
        }else {
            MiniMoviesDialog.showPositiveDialog(getResources().getString(R.string.ina_title), getResources().getString(R.string.ina_message), getResources().getString(R.string.ina_ok), getActivity());
        }
    }

    /**
     * Downloads the horror JSON in the background, then parses it on the main thread into
     * ExportVideoModel rows.
     */
    class NetworkOperation extends AsyncTask<String, Void, String> {
        private String jsonStringFromUrl;
        ProgressDialog pDialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(getActivity());

            pDialog.setMessage("Loading...");
            // Cannot be cancelled by Back. It stays up until onPostExecute dismisses it.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // A null or empty result is reported as a slow connection rather than as an empty
            // list.
            jsonStringFromUrl = CategoryHttpRequest.getJSONString(params[0]);
            return jsonStringFromUrl;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The fragment has left its activity (Back, rotation): nothing is shown or opened.
            if (!isAdded()) {
                return;
            }
            if (pDialog != null && pDialog.isShowing())
                pDialog.dismiss();
            // Example: {"LISTOFCONTENT":[]} passes this check, clears the list and binds zero
            // rows.
            if (s != null && s.length() != 0) {
                rootView.findViewById(R.id.iv_horror_btn).setVisibility(View.VISIBLE);
                try {
                    // Cleared first, so a tab shown again lists its films once. Each item
                    // needs all eight keys. A missing key throws, ends the loop, keeps the rows
                    // already added and skips setAdapter.
                    JSONArray jsonArray = new JSONObject(s).getJSONArray("LISTOFCONTENT");
                    categoryVideoModelArrayList.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject objJson = jsonArray.getJSONObject(i);
                        ExportVideoModel categoryVideoModel = new ExportVideoModel();
                        categoryVideoModel.setCONTENT_ID(objJson.getString("CONTENT_ID"));
                        categoryVideoModel.setTITLE(objJson.getString("TITLE"));
                        categoryVideoModel.setDESCRIPTION(objJson.getString("DESCRIPTION"));
                        categoryVideoModel.setPOSTER(objJson.getString("POSTER"));
                        categoryVideoModel.setPUBLISH_DATE(objJson.getString("PUBLISH_DATE"));
                        categoryVideoModel.setVIDEO_LENGTH(objJson.getString("VIDEO_LENGTH"));
                        categoryVideoModel.setCATEGORY_ID(objJson.getString("CATEGORY_ID"));
                        categoryVideoModel.setVIDEO_URL(objJson.getString("VIDEO_URL"));
                        categoryVideoModelArrayList.add(categoryVideoModel);
                    }
                    setAdapter();
                } catch (JSONException e) {
                    Log.e("Exception occurred :", "" + e);
                }
            }else {
                // Shown for a null or empty body. The list and adapter stay unchanged.
                MiniMoviesToast.showShortToast("Internet Connection Is Slow");
            }
        }
    }

    /**
     * Binds whatever was parsed. With zero rows the ListView is simply empty and no dialog is
     * shown.
     */
    private void setAdapter(){
        CategoryVideoAdapter categoryVideoAdapter = new CategoryVideoAdapter(categoryVideoModelArrayList, getActivity());
        horrorVideoListLV.setAdapter(categoryVideoAdapter);
        // Taps become possible from this point on.
        horrorVideoListLV.setOnItemClickListener(this);
    }

    /**
     * Asks for content related to the tapped row. SUCCESS "Y" opens the player on the related
     * list, and "N", or "Y" with an empty list, opens it on the category list at the tapped row. Any other value only closes
     * the dialog.
     */
    class SubCategoryList extends AsyncTask<Void, Void, String> {
        private String jsonStringFromUrl;
        private ProgressDialog pDialog;
        /**
         * Index of the tapped row, fixed at construction and used in both the background and
         * main-thread steps.
         */
        private int position;
        public SubCategoryList(int position) {
            this.position=position;
        }

        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(getActivity());
            if (pDialog != null || pDialog != null) {
                pDialog.setMessage("Loading...");
                // Cancelling dismisses the dialog and drops the request, so no player opens
                // after it.
                pDialog.setCancelable(true);
                pDialog.show();
                pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (pDialog != null && pDialog.isShowing()){
                            pDialog.dismiss();
                        }
                        cancel(true);
                    }
                });
            }
        }
        @Override
        protected String doInBackground(Void... params) {
            jsonStringFromUrl = "";
            // Reads CATEGORY_ID and TITLE of the tapped row on the background thread and also
            // hands the dialog to the request helper.
            jsonStringFromUrl = SubCategoryHttpRequest.jsonResponseString(AppSettings.SERVICE_URL.SUB_CAT_LIST, categoryVideoModelArrayList.get(position).getCATEGORY_ID(), categoryVideoModelArrayList.get(position).getTITLE(), pDialog);
            return jsonStringFromUrl;
        }
        @Override
        protected void onPostExecute(String s) {
            // The fragment has left its activity (Back, rotation): nothing is shown or opened.
            if (!isAdded()) {
                return;
            }
            if (pDialog != null && pDialog.isShowing())
                pDialog.dismiss();
            try {
                // An empty or null body shows the toast; no player opens.
                if (s != null && s.length() != 0) {
                    JSONObject objJson = new JSONObject(s);
                    // For SUCCESS "N" the && skips the LISTOFCONTENT read, so such a body may omit
                    // the list. "Y" without LISTOFCONTENT throws, and the catch only logs.
                    if (objJson.getString("SUCCESS").equalsIgnoreCase("Y")
                            && objJson.getJSONArray("LISTOFCONTENT").length() > 0) {
                        JSONArray jsonArray = objJson.getJSONArray("LISTOFCONTENT");
                        // Each response starts its own list, so earlier related rows are never
                        // carried over.
                        subCategoryVideoList = new ArrayList<>();
                        // A missing key in any item throws a JSONException, and the player is then
                        // not opened for this tap.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject videoJson = jsonArray.getJSONObject(i);
                            ExportVideoModel documentaryVideoModel = new ExportVideoModel();
                            documentaryVideoModel.setCONTENT_ID(videoJson.getString("CONTENT_ID"));
                            documentaryVideoModel.setTITLE(videoJson.getString("TITLE"));
                            documentaryVideoModel.setDESCRIPTION(videoJson.getString("DESCRIPTION"));
                            documentaryVideoModel.setPOSTER(videoJson.getString("POSTER"));
                            documentaryVideoModel.setPUBLISH_DATE(videoJson.getString("PUBLISH_DATE"));
                            documentaryVideoModel.setVIDEO_LENGTH(videoJson.getString("VIDEO_LENGTH"));
                            documentaryVideoModel.setCATEGORY_ID(videoJson.getString("CATEGORY_ID"));
                            documentaryVideoModel.setVIDEO_URL(videoJson.getString("VIDEO_URL"));
                            subCategoryVideoList.add(documentaryVideoModel);
                        }
                        // Only reached with at least one parsed item, which the get(0) in
                        // setAdapterForSubCat depends on.
                        setAdapterForSubCat(position);
                    } else if (objJson.getString("SUCCESS").equalsIgnoreCase("N")
                            || objJson.getString("SUCCESS").equalsIgnoreCase("Y")) {
                        // Example: SUCCESS "y" with an empty LISTOFCONTENT, tapped on row 2, plays
                        // the category list with POSITION 2 and that row's VIDEO_URL, since
                        // matching ignores case.
                        Intent intent = new Intent(getActivity(), PlayVideoActivity.class);
                        ArrayListDataExport arrayListDataExport = new ArrayListDataExport(categoryVideoModelArrayList);
                        Bundle dataBundle = new Bundle();
                        dataBundle.putSerializable("PLAY_VIDEO_LIST", arrayListDataExport);
                        dataBundle.putString("URL", categoryVideoModelArrayList.get(position).getVIDEO_URL());
                        dataBundle.putInt("POSITION", position);
                        intent.putExtras(dataBundle);
                        startActivity(intent);
                    }
                }else {
                    MiniMoviesToast.showShortToast("Internet Connection Is Slow");
                }
            } catch (JSONException j) {
                Log.e("Json Exception : ", j + "");
                j.printStackTrace();
            }
            super.onPostExecute(s);
        }
    }

    /**
     * The position argument goes unused; playback of the related list always starts at index 0.
     */
    private void setAdapterForSubCat(int position){
        // Connectivity is checked again here. When offline, the related rows stay in
        // subCategoryVideoList until the next "Y" response replaces them.
        if (Network.isConnectedToInternet()) {
            Intent intent = new Intent(getActivity(), PlayVideoActivity.class);
            ArrayListDataExport arrayListDataExport = new ArrayListDataExport(subCategoryVideoList);
            Bundle bundle = new Bundle();
            bundle.putSerializable("PLAY_VIDEO_LIST", arrayListDataExport);
            // URL and POSITION describe the same entry, the first related item.
            bundle.putString("URL", subCategoryVideoList.get(0).getVIDEO_URL());
            bundle.putInt("POSITION", 0);
            intent.putExtras(bundle);
            startActivity(intent);
            // Emptied after the hand-off, so the next tap builds its list from scratch.
            subCategoryVideoList = new ArrayList<>();
        }else {
            MiniMoviesDialog.showPositiveDialog(getResources().getString(R.string.ina_title), getResources().getString(R.string.ina_message), getResources().getString(R.string.ina_ok), getActivity());
        }
    }
}
