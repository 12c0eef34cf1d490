/*
 * Shows the comedy category as a list and opens the video player for a tapped row. updateUi starts
 * NetworkOperation, which fetches the comedy feed off the UI thread, parses LISTOFCONTENT into
 * categoryVideoModelArrayList and binds it to the ListView through setAdapter. A tap runs
 * SubCategoryList, which asks the server for that row's sub-list by its CATEGORY_ID and TITLE,
 * then launches PlayVideoActivity with either that sub-list or the whole category list. Both tasks
 * share categoryVideoModelArrayList and jsonStringFromUrl. onCreateView must run before either
 * task, since it creates the lists they fill and read.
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

public class Comedyfragment extends BaseFragment implements AdapterView.OnItemClickListener{

    private View rootView;
    private ListView comedyVideoList;
    /**
     * Rows of the list view in feed order. A row's position in onItemClick is its index here, and
     * SubCategoryList reads both its request values and its fallback launch data by that index.
     */
    private ArrayList<ExportVideoModel> categoryVideoModelArrayList;
    /**
     * Raw response text, written by both tasks on their worker threads. Each task also returns it,
     * and only the returned value is parsed.
     */
    private String jsonStringFromUrl;
    /**
     * Sub-list built by SubCategoryList and handed to the player. It is replaced by a fresh list
     * after each launch.
     */
    private ArrayList<ExportVideoModel> subCategoryVideoList;


    /**
     * Overrides the BaseFragment hook. Each call starts a new fetch, so the list is rebuilt from
     * the server every time; when offline it shows the no-connection dialog and fetches nothing.
     */
    @Override
    public void updateUi() {
        if (Network.isConnectedToInternet()) {
            networkOperation(AppSettings.SERVICE_URL.COMEDY);
        } else {
            MiniMoviesDialog.showPositiveDialog(getResources().getString(R.string.ina_title),
                    getResources().getString(R.string.ina_message) ,
                    getResources().getString(R.string.ina_ok) , getActivity());

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_comedy, container, false);
        comedyVideoList = (ListView) rootView.findViewById(R.id.lv_comedy_video);
        // The lists are created here and not in the constructor, so a task started before the view
        // exists would find them null.
        categoryVideoModelArrayList = new ArrayList<>();
        subCategoryVideoList = new ArrayList<>();

        // Hidden until NetworkOperation receives a non-empty response, which makes the button
        // visible.
        rootView.findViewById(R.id.iv_documentary_btn).setVisibility(View.GONE);
        return rootView;
    }


    /**
     * position is the tapped row, which matches its index in categoryVideoModelArrayList because
     * the adapter is built from that list. When offline, a dialog is shown and no request is made.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (Network.isConnectedToInternet()) {
            new SubCategoryList(position).execute();
        } else {
            MiniMoviesDialog.showPositiveDialog(getResources().getString(R.string.ina_title),
                    getResources().getString(R.string.ina_message) ,
                    getResources().getString(R.string.ina_ok) , getActivity());

        }

    }

    private void networkOperation(String url) {
        new NetworkOperation().execute(url);
    }

    /**
     * Builds a new adapter on each call. The click listener is attached only here, so rows become
     * tappable only after a load that produced at least one item. An empty list gets the "No Video
     * Found" dialog instead, and no adapter is set.
     */
    private void setAdapter() {
        if (categoryVideoModelArrayList.size() > 0) {
            CategoryVideoAdapter adapter = new CategoryVideoAdapter(categoryVideoModelArrayList, getActivity());
            comedyVideoList.setAdapter(adapter);
            comedyVideoList.setOnItemClickListener(this);
        } else {
            MiniMoviesDialog.showPositiveDialog("Mini Movies !!", "No Video Found In Comedy List" , "OK" , getActivity());
        }
    }

    /**
     * Opens the player on the sub-list, always at its first entry: URL is that entry's VIDEO_URL
     * and POSITION is 0, whatever pos is. The only caller runs it after adding at least one entry,
     * so get(0) has an item. Connectivity is checked again here; when offline, the dialog is shown
     * and the sub-list is kept.
     */
    private void setAdapterForSubCat(int pos) {
        if (Network.isConnectedToInternet()) {
            Intent intent = new Intent(getActivity(), PlayVideoActivity.class);
            ArrayListDataExport arrayListDataExport = new ArrayListDataExport(subCategoryVideoList);
            Bundle bundle = new Bundle();
            bundle.putSerializable("PLAY_VIDEO_LIST", arrayListDataExport);
            bundle.putString("URL", subCategoryVideoList.get(0).getVIDEO_URL());
            bundle.putInt("POSITION", 0);
            intent.putExtras(bundle);
            startActivity(intent);
            // The field is pointed at a new list rather than cleared, so the list object given to
            // ArrayListDataExport is left as it was.
            subCategoryVideoList = new ArrayList<>();
        } else {
            MiniMoviesDialog.showPositiveDialog(getResources().getString(R.string.ina_title),
                    getResources().getString(R.string.ina_message) ,
                    getResources().getString(R.string.ina_ok) , getActivity());

        }
    }

    /**
     * Fetches one category feed. The URL is the only parameter; it is fetched on a worker thread
     * and parsed on the UI thread.
     */
    class NetworkOperation extends AsyncTask<String, Void, String> {

        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(getActivity());
            if (pDialog != null || pDialog != null) {
                pDialog.setMessage("Loading...");
                // Back closes this dialog, but the task is not cancelled, so the result is still
                // parsed and the list still filled.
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
        protected String doInBackground(String... params) {
            // Runs off the UI thread; onPostExecute receives this return value.
            jsonStringFromUrl = CategoryHttpRequest.getJSONString(params[0]);
            return jsonStringFromUrl;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The fragment has left its activity (Back, rotation): nothing is shown or opened.
            if (!isAdded()) {
                return;
            }
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }

            // Null or empty text counts as a failed fetch. It shows the slow-connection toast and
            // leaves the list and button as they were.
            if (result != null && result.length() != 0) {
                rootView.findViewById(R.id.iv_documentary_btn).setVisibility(View.VISIBLE);
                try {
                    JSONArray jsonArray;
                    JSONObject objJson;
                    ExportVideoModel categoryVideoModel;
                    JSONObject jsonObject = new JSONObject(result);
                    // A missing LISTOFCONTENT throws JSONException before the clear, so the
                    // previous rows stay in the list.
                    jsonArray = jsonObject.getJSONArray("LISTOFCONTENT");
                    // Cleared first, so a tab shown again lists its films once.
                    categoryVideoModelArrayList.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        objJson = jsonArray.getJSONObject(i);
                        categoryVideoModel = new ExportVideoModel();
                        // Every entry needs all eight keys; getString throws on a missing one. For
                        // example, an entry without POSTER ends the loop there, and the exception
                        // is logged without setAdapter being called.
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
            } else {
                MiniMoviesToast.showShortToast("Internet Connection Is Slow");
            }
        }
    }


    /**
     * Resolves a tapped row. The position is captured at tap time and used both to build the
     * request and to choose the fallback launch.
     */
    class SubCategoryList extends AsyncTask<Void, Void, String> {

        private int position;
        private ProgressDialog progressDialog;

        public SubCategoryList(int position) {
            this.position = position;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Loading Please Wait....");
            progressDialog.show();
            // Back closes the dialog and drops the request, so no player opens after it.
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    cancel(true);
                }
            });
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            jsonStringFromUrl = "";
            // The request uses the tapped item's CATEGORY_ID and TITLE, and the progress dialog is
            // also passed to the request helper.
            jsonStringFromUrl = SubCategoryHttpRequest.jsonResponseString(AppSettings.SERVICE_URL.SUB_CAT_LIST, categoryVideoModelArrayList.get(position).getCATEGORY_ID(), categoryVideoModelArrayList.get(position).getTITLE(), progressDialog);
            return jsonStringFromUrl;
        }

        @Override
        protected void onPostExecute(String result) {
            // The fragment has left its activity (Back, rotation): nothing is shown or opened.
            if (!isAdded()) {
                return;
            }
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            try {
                // There are three outcomes. SUCCESS Y with a non-empty LISTOFCONTENT plays the
                // sub-list. Y with an empty list, or N, plays the whole category from the tapped
                // row. Any other SUCCESS value opens nothing. The comparisons ignore case, so y
                // and n match too.
                if (result != null && result.length() != 0) {
                    ExportVideoModel documentaryVideoModel;
                    JSONObject objJson;
                    JSONArray jsonArray;
                    JSONObject mainJson = new JSONObject(result);

                    // A missing SUCCESS, or a missing LISTOFCONTENT when SUCCESS is Y, throws
                    // JSONException, which is only logged, so no player opens.
                    if (mainJson.getString("SUCCESS").equalsIgnoreCase("Y")
                            && mainJson.getJSONArray("LISTOFCONTENT").length() > 0) {
                        jsonArray = mainJson.getJSONArray("LISTOFCONTENT");
                        // A fresh list for each response, so entries from an earlier tap never mix
                        // in.
                        subCategoryVideoList = new ArrayList<>();

                        for (int i = 0; i < jsonArray.length(); i++) {
                            objJson = jsonArray.getJSONObject(i);
                            documentaryVideoModel = new ExportVideoModel();
                            documentaryVideoModel.setCONTENT_ID(objJson.getString("CONTENT_ID"));
                            documentaryVideoModel.setTITLE(objJson.getString("TITLE"));
                            documentaryVideoModel.setDESCRIPTION(objJson.getString("DESCRIPTION"));
                            documentaryVideoModel.setPOSTER(objJson.getString("POSTER"));
                            documentaryVideoModel.setPUBLISH_DATE(objJson.getString("PUBLISH_DATE"));
                            documentaryVideoModel.setVIDEO_LENGTH(objJson.getString("VIDEO_LENGTH"));
                            documentaryVideoModel.setCATEGORY_ID(objJson.getString("CATEGORY_ID"));
                            documentaryVideoModel.setVIDEO_URL(objJson.getString("VIDEO_URL"));
                            subCategoryVideoList.add(documentaryVideoModel);
                        }
                        // Only reached after the loop has added at least one entry, which
                        // setAdapterForSubCat relies on for its get(0).
                        setAdapterForSubCat(position);
                    } else if (mainJson.getString("SUCCESS").equalsIgnoreCase("N")
                            || mainJson.getString("SUCCESS").equalsIgnoreCase("Y")) {
                        // Fallback: tapping row 2 with SUCCESS N passes the full category list,
                        // row 2's VIDEO_URL as URL and 2 as POSITION, so the player starts at the
                        // tapped film.
                        Intent intent = new Intent(getActivity(), PlayVideoActivity.class);
                        ArrayListDataExport arrayListDataExport = new ArrayListDataExport(categoryVideoModelArrayList);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("PLAY_VIDEO_LIST", arrayListDataExport);
                        bundle.putString("URL", categoryVideoModelArrayList.get(position).getVIDEO_URL());
                        bundle.putInt("POSITION", position);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                } else {
                    // A null or empty result only shows the toast; no player opens.
                    MiniMoviesToast.showShortToast("Internet Connection Is Slow");
                }
            } catch (JSONException e) {
                Log.e("Json Exception : ", "" + e);
                e.printStackTrace();
            }
            super.onPostExecute(result);
        }
    }
}
