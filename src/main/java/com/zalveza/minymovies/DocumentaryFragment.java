/*
 * Shows the documentary category as a list and resolves taps on it. updateUi runs
 * NetworkOperation, which downloads the category JSON in the background, rebuilds
 * categoryVideoModelArrayList from LISTOFCONTENT and attaches an adapter. A tap runs
 * SubCategoryList with the row index, which sends that row's category id and title to the
 * related-content request. On its answer it either passes related films to
 * MainActivity.drawSubCategoryView or starts PlayVideoActivity at that row. The lists and views
 * come from onCreateView, so it must precede updateUi, and taps depend on the rows the earlier
 * fetch stored.
 */
package com.zalveza.minymovies;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalveza.minimovies.MainActivity;
import com.zalveza.minimovies.PlayVideoActivity;
import com.zalveza.minimovies.adapter.CategoryVideoAdapter;
import com.zalveza.minimovies.model.ArrayListDataExport;
import com.zalveza.minimovies.model.ExportVideoModel;
import com.zalveza.minymovies.utils.BaseFragment;
import com.zalveza.minimovies.utils.MiniMoviesDialog;
import com.zalveza.minymovies.utils.MiniMoviesToast;
import com.zalveza.minimovies.utils.Network;
import com.zalveza.minymovies.utils.network.CategoryHttpRequest;
import com.zalveza.minymovies.utils.network.SubCategoryHttpRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DocumentaryFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private View rootView;
    private ListView documentaryVideoList;
    /**
     * Shared by both tasks, which write it from a background thread. onPostExecute parses the
     * task's return value rather than this field.
     */
    private String jsonStringFromUrl;
    /**
     * Category rows in list order. The tapped position selects both the related request's row and
     * the player's start row.
     */
    private ArrayList<ExportVideoModel> categoryVideoModelArrayList;
    /**
     * Holds related films and is swapped for a new list on each accepted answer, never cleared in
     * place.
     */
    private ArrayList<ExportVideoModel> subCategoryVideoList;
    private ArrayList<ExportVideoModel> documentaryVideoModelArrayList1;

    @Override
    public void updateUi() {
        // With no connection, a dialog replaces the fetch entirely.
        if (Network.isConnectedToInternet()) {
            networkOperation("http://203.0.113.10/~portal/cmsui/json/contentlist.php?name=Documentaries" + "&" + "publisher=mini");
        } else {
            MiniMoviesDialog.showPositiveDialog(getResources().getString(R.string.ina_title),
                    getResources().getString(R.string.ina_message), getResources().getString(R.string.ina_ok), getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_documentary, container, false);
        documentaryVideoList = (ListView) rootView.findViewById(R.id.lv_documentary_video);

        categoryVideoModelArrayList = new ArrayList<>();
        subCategoryVideoList = new ArrayList<>();
        // Made visible only after a category answer with some text arrives.
        rootView.findViewById(R.id.iv_documentary_btn).setVisibility(View.GONE);
        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (Network.isConnectedToInternet()) {
            // The adapter wraps categoryVideoModelArrayList, so position equals the row's index in
            // it. For example, tapping the first row passes 0.
            new SubCategoryList(position).execute();
        } else {
            MiniMoviesDialog.showPositiveDialog(getResources().getString(R.string.ina_title),
                    getResources().getString(R.string.ina_message), getResources().getString(R.string.ina_ok), getActivity());
        }
    }

    private void networkOperation(String catList) {
        // Each call builds a new AsyncTask; execute runs them one at a time on the default serial
        // executor.
        new NetworkOperation().execute(catList);
    }

    private void setAdapter() {
        // With zero rows the dialog is shown and no adapter or listener is attached, so the list
        // cannot be tapped yet.
        if (categoryVideoModelArrayList.size() > 0) {
            CategoryVideoAdapter adapter = new CategoryVideoAdapter(categoryVideoModelArrayList, getActivity());
            documentaryVideoList.setAdapter(adapter);
            documentaryVideoList.setOnItemClickListener(this);
        } else {
            MiniMoviesDialog.showPositiveDialog("Mini Movies !!", "No Video Found In Documentary List", "OK", getActivity());
        }
    }

    /**
     * The host activity is cast to MainActivity, so it must be one; "Documentary" labels the
     * related view.
     */
    private void setAdapterForSubCat(int pos) {
        ((MainActivity) getActivity()).drawSubCategoryView(subCategoryVideoList, this, "Documentary");
        // The field is reassigned rather than cleared, so the list MainActivity received is left
        // untouched.
        subCategoryVideoList = new ArrayList<>();
    }

    /**
     * Fetches and binds the category list, blocking input with a dialog until the answer is
     * handled.
     */
    class NetworkOperation extends AsyncTask<String, Void, String> {

        ProgressDialog pDialog;

        public NetworkOperation() {

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Loading...");
            // setCancelable(false) means only onPostExecute can close this dialog.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            jsonStringFromUrl = CategoryHttpRequest.getJSONString(params[0]);
            return jsonStringFromUrl;
        }

        @Override
        protected void onPostExecute(String result) {
            // The fragment has left its activity (Back, rotation): nothing is shown or opened.
            if (!isAdded()) {
                return;
            }
            super.onPostExecute(result);
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
            // A null or empty answer is a failed fetch: the toast appears and the current rows and
            // adapter remain.
            if (result != null && result.length() != 0) {
                // This happens before parsing, so the button shows even when the JSON turns out to
                // be invalid.
                rootView.findViewById(R.id.iv_documentary_btn).setVisibility(View.VISIBLE);
                try {
                    JSONObject mainJson = new JSONObject(result);
                    // If LISTOFCONTENT is absent, this throws before the clear and the previous
                    // rows survive.
                    JSONArray jsonArray = mainJson.getJSONArray("LISTOFCONTENT");
                    // Cleared first, so a tab shown again lists its films once.
                    categoryVideoModelArrayList.clear();

                    // All eight keys below are required per row. The first missing one throws,
                    // leaving the earlier rows added and setAdapter unreached. For example, with 4
                    // rows and row 2 lacking VIDEO_URL, the list keeps only row 1.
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
                    // Errors are only logged here, after the dialog has closed.
                    Log.e("Exception occurred :", "" + e);
                }
            } else {
                // Every empty result leads here, regardless of cause.
                MiniMoviesToast.showShortToast("Internet Connection Is Slow");
            }
        }
    }

    /**
     * Resolves one tap by asking whether the row has related films, then showing them or playing
     * the row.
     */
    class SubCategoryList extends AsyncTask<Void, Void, String> {

        private ProgressDialog progressDialog;
        /**
         * Fixed when the tap happens, and read again on the background thread and after the
         * answer, so the category list must still contain it.
         */
        private int position;

        public SubCategoryList(int position) {
            this.position = position;
        }

        @Override
        protected void onPreExecute() {
            // This dialog is left cancelable, so Back may dismiss it while the task keeps running.
            progressDialog = new ProgressDialog(DocumentaryFragment.this.getActivity());
            progressDialog.setMessage("Loading Please Wait....");
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            jsonStringFromUrl = "";
            // The request takes the row's CATEGORY_ID as id and its TITLE encoded as pname. It
            // returns "" when the call fails.
            jsonStringFromUrl = SubCategoryHttpRequest.jsonResponseString("http://203.0.113.10/~portal/cmsui/json/contentrelatedlist.php",
                    categoryVideoModelArrayList.get(position).getCATEGORY_ID(),
                    categoryVideoModelArrayList.get(position).getTITLE(),
                    progressDialog);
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
                if (result != null && result.length() != 0) {
                    // LISTOFCONTENT is read only when SUCCESS is "Y", since && stops early. If it
                    // is absent there, the test throws into the catch.
                    JSONObject mainJson = new JSONObject(result);
                    // Compared ignoring case. "Y" with related films draws the related list;
                    // "N", or "Y" with no related films, plays the row. Other values do nothing
                    // after the dialog closes, and a missing key lands in the catch.
                    if (mainJson.getString("SUCCESS").equalsIgnoreCase("Y")
                            && mainJson.getJSONArray("LISTOFCONTENT").length() > 0) {

                        JSONArray jsonArray = mainJson.getJSONArray("LISTOFCONTENT");
                        // A fresh list collects this answer's rows before setAdapterForSubCat
                        // passes it on.
                        subCategoryVideoList = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject objJson = jsonArray.getJSONObject(i);
                            ExportVideoModel documentaryVideoModel = new ExportVideoModel();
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
                        setAdapterForSubCat(position);
                    } else if (mainJson.getString("SUCCESS").equalsIgnoreCase("N")
                            || mainJson.getString("SUCCESS").equalsIgnoreCase("Y")) {
                        Intent intent = new Intent(getActivity(), PlayVideoActivity.class);
                        // The complete category list travels as PLAY_VIDEO_LIST, together with the
                        // tapped row's URL and index. For example, position 4 sends POSITION 4 and
                        // get(4).getVIDEO_URL().
                        ArrayListDataExport arrayListDataExport = new ArrayListDataExport(categoryVideoModelArrayList);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("PLAY_VIDEO_LIST", arrayListDataExport);
                        bundle.putString("URL", categoryVideoModelArrayList.get(position).getVIDEO_URL());
                        bundle.putInt("POSITION", position);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                } else {
                    MiniMoviesToast.showShortToast("Internet Connection Is Slow");
                }
            } catch (JSONException e) {
                // A JSON error leaves the dialog closed and opens nothing.
                Log.e("Json Exception : ", "" + e);
                e.printStackTrace();
            }
            super.onPostExecute(result);
        }
    }
}
