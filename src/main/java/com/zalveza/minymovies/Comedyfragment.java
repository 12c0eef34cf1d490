/*
 * Shows the comedy category as a tappable list of films. updateUi starts NetworkOperation, which
 * fetches the category JSON off the main thread, fills categoryVideoModelArrayList from
 * LISTOFCONTENT and binds it to the ListView. A tap starts SubCategoryList for that row, which
 * sends the row's category id and title to the related-content request. It then either hands the
 * related films to MainActivity.drawSubCategoryView or opens PlayVideoActivity on the tapped row.
 * onCreateView must run before updateUi, because both tasks use the views and lists it creates,
 * and a tap reads the list filled by the earlier fetch.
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

public class Comedyfragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private View rootView;
    private ListView comedyVideoList;
    /**
     * Holds the last raw response from either task, written on a background thread. Each task also
     * returns the string, and only that returned value is parsed.
     */
    private String jsonStringFromUrl;
    /**
     * Rows of the category list. A tap's position indexes into it, both for the related request
     * and for the player.
     */
    private ArrayList<ExportVideoModel> categoryVideoModelArrayList;
    /**
     * Related films from the last accepted answer. It is replaced by a new list each time rather
     * than cleared.
     */
    private ArrayList<ExportVideoModel> subCategoryVideoList;

    @Override
    public void updateUi() {
        // Checked before any task starts. When offline, only the dialog appears and no request is
        // made.
        if (Network.isConnectedToInternet()) {
            networkOperation("http://203.0.113.10/~portal/cmsui/json/contentlist.php?name=Comedy" + "&" + "publisher=mini");
        } else {
            MiniMoviesDialog.showPositiveDialog(getResources().getString(R.string.ina_title),
                    getResources().getString(R.string.ina_message), getResources().getString(R.string.ina_ok), getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_comedy, container, false);
        comedyVideoList = (ListView) rootView.findViewById(R.id.lv_comedy_video);
        categoryVideoModelArrayList = new ArrayList<>();
        subCategoryVideoList = new ArrayList<>();
        // Stays hidden until a non-empty category response reaches NetworkOperation.onPostExecute.
        rootView.findViewById(R.id.iv_documentary_btn).setVisibility(View.GONE);
        return rootView;
    }

    private void networkOperation(String catList) {
        // AsyncTask.execute queues tasks on its default serial executor, so repeated calls fetch
        // one after another.
        new NetworkOperation().execute(catList);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (Network.isConnectedToInternet()) {
            // The adapter is built from categoryVideoModelArrayList, so position is also the row's
            // index there. For example, the third row gives position 2.
            new SubCategoryList(position).execute();
        } else {
            MiniMoviesDialog.showPositiveDialog(getResources().getString(R.string.ina_title),
                    getResources().getString(R.string.ina_message), getResources().getString(R.string.ina_ok), getActivity());
        }
    }

    private void setAdapter() {
        // An empty list, such as a LISTOFCONTENT of [], shows the dialog instead. The ListView
        // then gets no adapter and no tap listener, so taps are possible only once rows exist.
        if (categoryVideoModelArrayList.size() > 0) {
            CategoryVideoAdapter adapter = new CategoryVideoAdapter(categoryVideoModelArrayList, getActivity());
            comedyVideoList.setAdapter(adapter);
            comedyVideoList.setOnItemClickListener(this);
        } else {
            MiniMoviesDialog.showPositiveDialog("Mini Movies !!", "No Video Found In Comedy List", "OK", getActivity());
        }
    }

    /**
     * getActivity() is cast, so the host must be a MainActivity; "Comedy" is the label passed
     * along with the films.
     */
    private void setAdapterForSubCat(int pos) {
        ((MainActivity) getActivity()).drawSubCategoryView(subCategoryVideoList, this, "Comedy");
        // The field gets a fresh list instead of clear(), so the list already handed to
        // MainActivity keeps its items.
        subCategoryVideoList = new ArrayList<>();
    }

    /**
     * Loads the category list. It shows a blocking dialog, fetches on a background thread, then
     * parses and binds on the main thread.
     */
    class NetworkOperation extends AsyncTask<String, Void, String> {

        ProgressDialog pDialog;

        public NetworkOperation() {

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is not cancelable, so Back cannot close it; only onPostExecute dismisses
            // it.
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Loading...");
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
            // Both null and "" count as a failed fetch and give the toast below; the list and
            // adapter stay as they were.
            if (result != null && result.length() != 0) {
                // The button appears as soon as any text arrives, even if parsing below fails.
                rootView.findViewById(R.id.iv_documentary_btn).setVisibility(View.VISIBLE);
                try {
                    JSONObject mainJson = new JSONObject(result);
                    // A missing LISTOFCONTENT throws here, before the clear, so the earlier rows
                    // stay intact.
                    JSONArray jsonArray = mainJson.getJSONArray("LISTOFCONTENT");
                    // Cleared first, so a tab shown again lists its films once.
                    categoryVideoModelArrayList.clear();
                    // Each row must carry all eight keys read below. A missing key throws, which
                    // keeps the rows parsed so far and skips setAdapter. For example, if row 3 of
                    // 5 lacks POSTER, only rows 1 and 2 are in the list.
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
                    // Parse errors are only logged; the dialog is already closed.
                    Log.e("Exception occurred :", "" + e);
                }
            } else {
                // Any empty result, whatever its cause, shows this toast.
                MiniMoviesToast.showShortToast("Internet Connection Is Slow");
            }

        }
    }

    /**
     * Handles a tap by asking for related films of the tapped row, then either listing them or
     * playing the row.
     */
    class SubCategoryList extends AsyncTask<Void, Void, String> {

        private ProgressDialog progressDialog;
        /**
         * The row index is captured at tap time. It must still be valid in
         * categoryVideoModelArrayList when the background and result steps read it.
         */
        private int position;

        public SubCategoryList(int position) {
            this.position = position;
        }

        @Override
        protected void onPreExecute() {
            // Unlike NetworkOperation's dialog, this one keeps the default cancelable setting, so
            // Back can close it while the request runs.
            progressDialog = new ProgressDialog(Comedyfragment.this.getActivity());
            progressDialog.setMessage("Loading Please Wait....");
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            jsonStringFromUrl = "";
            // Sends the row's CATEGORY_ID as id and its TITLE as the Base64 pname. An empty string
            // back means the request failed.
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
                    // With "Y", LISTOFCONTENT must exist or the test below throws into the catch.
                    // With "N" it is never read, because && stops at the first test.
                    JSONObject mainJson = new JSONObject(result);
                    // "Y" with related films shows the related list; "N", or "Y" with no related
                    // films, plays the tapped video, ignoring case. Any other value only closes the
                    // dialog. A missing SUCCESS key throws and is caught below.
                    if (mainJson.getString("SUCCESS").equalsIgnoreCase("Y")
                            && mainJson.getJSONArray("LISTOFCONTENT").length() > 0) {

                        JSONArray jsonArray = mainJson.getJSONArray("LISTOFCONTENT");
                        // A new list is built per answer, and setAdapterForSubCat then hands it
                        // off and replaces the field again.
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
                        // The player gets the whole category list under PLAY_VIDEO_LIST, plus the
                        // tapped row's VIDEO_URL and index. For example, tapping the third row
                        // sends POSITION 2 and the URL of get(2).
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
                // On a JSON error the dialog is already gone and no screen opens.
                Log.e("Json Exception : ", "" + e);
                e.printStackTrace();
            }
            super.onPostExecute(result);
        }
    }
}
