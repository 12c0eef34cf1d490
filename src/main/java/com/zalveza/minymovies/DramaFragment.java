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

/**
 * Mini Movies Project Android Fragment.
 * This Fragment has a responsible for Showing list Of Drama Video
 *
 *
 * @see com.zalveza.minymovies.utils.BaseFragment
 *
 *
 */

public class DramaFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    /**
     * @param rootView: declare a rootView Object for implementing view
     * @param dramaVideoList: declare a variable of ListView for getting listView
     * @param categoryVideoModelArrayList: declare a ArrayList for storing data coming from server
     * @param  subCategoryVideoList: declare a subCategoryVideoList ArrayList when user click on Main Drama list
     *
     */
    private View rootView;
    private ListView dramaVideoList;
    private ArrayList<ExportVideoModel> categoryVideoModelArrayList;
    private ArrayList<ExportVideoModel> subCategoryVideoList;

    /**
     * Overrides updateUi()
     *
     * If Network Is connected then call network operation
     * Otherwise show a alert Dialog Box
     */

    @Override
    public void updateUi() {
        // The top-level Drama list is fetched only while connected. Otherwise the no-internet
        // dialog is shown and nothing is requested.
        if(Network.isConnectedToInternet()) {
            networkOperation("http://203.0.113.10/~portal/cmsui/json/contentlist.php?name=Drama&publisher=mini");
        }
        else {
            MiniMoviesDialog.showPositiveDialog(getResources().getString(R.string.ina_title), getResources().getString(R.string.ina_message), getResources().getString(R.string.ina_ok), getActivity());

        }
    }

    /**
     *
     * @param inflater: LayoutInflater for Show the Attached View
     * @param container: parent view of the fragment
     * @param savedInstanceState : for hold the data
     * @return : a rootView( View )
     *
     * @see android.support.v4.app.Fragment#onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       // The view is inflated with attachToRoot false because the fragment manager attaches the
       // returned view to the container itself.
       rootView = inflater.inflate(R.layout.fragment_drama, container, false);
        dramaVideoList = (ListView) rootView.findViewById(R.id.lv_drama_video);
        // Both lists start empty each time the view is created. Adapter positions then line up
        // with indexes in categoryVideoModelArrayList.
        categoryVideoModelArrayList = new ArrayList<>();
        subCategoryVideoList = new ArrayList<>();
        // The button stays hidden until NetworkOperation gets a non-empty response and shows it
        // again.
        rootView.findViewById(R.id.iv_drama_btn).setVisibility(View.GONE);
        return rootView;
    }

    /**
     * Method Used For creating Asynctask
     *
     * @param url: Url for executing the network call
     */
        private void networkOperation(String url) {
        new NetworkOperation().execute(url);
    }

    /**
     *  Method Used for OnItemClickListener
     *
     * If Network Is connected then fetch the sub category list
     * Otherwise show a alert Dialog Box
     *
     * @see android.widget.AdapterView.OnItemClickListener#onItemClick(AdapterView adapterView, View view, int position, long id)
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        if(Network.isConnectedToInternet()) {
            // Position indexes categoryVideoModelArrayList, which is the same list the adapter was
            // built from, so it points at the clicked item.
            new SubCategoryList(position).execute();
        }
        else {
            MiniMoviesDialog.showPositiveDialog(getResources().getString(R.string.ina_title),getResources().getString(R.string.ina_message),getResources().getString(R.string.ina_ok), getActivity());

        }
    }

    /**
     * Method used For setting the Adapter For ListView
     */
    private void setAdapter() {
        // With an empty list no adapter or click listener is set, so onItemClick cannot fire. A
        // dialog is shown instead.
        if(categoryVideoModelArrayList.size()>0) {
            CategoryVideoAdapter categoryVideoAdapter = new CategoryVideoAdapter(categoryVideoModelArrayList, getActivity());
            dramaVideoList.setAdapter(categoryVideoAdapter);
            dramaVideoList.setOnItemClickListener(this);
        }
        else {
            MiniMoviesDialog.showPositiveDialog("Mini Movies !!","No Video Found In Drama List","OK",getActivity());
        }

    }

    /**
     * Method used for Setting Adapter for Sub List
     *
     * @param position for At which Position User got Click On this from adapter
     *
     * @see MainActivity#drawSubCategoryView
     */
    private void setAdapterForSubCat(int position) {
        ((MainActivity) getActivity()).drawSubCategoryView(subCategoryVideoList,this,"Drama");

        // A fresh list is assigned after the hand-off, so the next sub-category fetch fills a new
        // list instead of adding to the one just passed on.
        subCategoryVideoList = new ArrayList<>();
    }

    /**
     * Inner Class  for Showing Sub Category in Fragments
     * Use For Fetching Data From Server And it execute when User Click On any List Item Of ListView
     *
     *
     * @see android.os.AsyncTask
     */

    class SubCategoryList extends AsyncTask<Void, Void, String> {

        private String jsonStringFromUrl;
        private int position;
        private ProgressDialog progressDialog;

        /**
         *
         * @param position for Storing At Which Position User Click On this
         */

        public SubCategoryList(int position) {
            this.position = position;
        }

        /**
         *
         * @see android.os.AsyncTask#onPreExecute()
         */

        @Override
        protected void onPreExecute() {
            // The dialog is created on the UI thread before the background call. It is also passed
            // to the request helper in doInBackground.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Loading Please Wait....");
            progressDialog.show();
            super.onPreExecute();
        }

        /**
         *
         * @param voids for calling Network Call And Get Data From Server
         * @return this is String , it passes to  onPostExecute
         *
         * @see com.zalveza.minymovies.utils.network.SubCategoryHttpRequest#jsonResponseString
         */

        @Override
        protected String doInBackground(Void... voids) {
            jsonStringFromUrl = "";
            // The request uses the CATEGORY_ID and TITLE of the clicked top-level item.
            jsonStringFromUrl = SubCategoryHttpRequest.jsonResponseString("http://203.0.113.10/~portal/cmsui/json/contentrelatedlist.php", categoryVideoModelArrayList.get(position).getCATEGORY_ID(), categoryVideoModelArrayList.get(position).getTITLE(),progressDialog);
            return jsonStringFromUrl;
        }

        /**
         *
         * @param result: this Result comes from doInBackground , shows the sub list or plays the video
         *@see com.zalveza.minymovies.utils.MiniMoviesToast
         *
         */

        @Override
        protected void onPostExecute(String result) {
            // The fragment has left its activity (Back, rotation): nothing is shown or opened.
            if (!isAdded()) {
                return;
            }
            // The dialog is dismissed before parsing, so it closes even when parsing throws.
            if(progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            try {
                // A null or empty response counts as a slow connection and only shows a toast.
                if(result!=null && result.length() != 0) {
                    JSONObject jsonObject = new JSONObject(result);
                    // "Y" (any case) with sub-items shows the list. "N", or "Y" with no sub-items,
                    // plays the clicked item directly. Any other value does nothing. A missing
                    // SUCCESS key throws and is caught below.
                    if(jsonObject.getString("SUCCESS").equalsIgnoreCase("Y")
                            && jsonObject.getJSONArray("LISTOFCONTENT").length() > 0) {
                        JSONArray jsonArray = jsonObject.getJSONArray("LISTOFCONTENT");
                        // Every entry needs all eight keys, because getString throws on a missing
                        // one. That stops the loop and skips setAdapterForSubCat. The list is
                        // started afresh here, so no earlier reply's entries remain in it.
                        subCategoryVideoList = new ArrayList<>();
                        for (int i= 0; i < jsonArray.length(); i++) {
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
                    }
                    else if(jsonObject.getString("SUCCESS").equalsIgnoreCase("N")
                            || jsonObject.getString("SUCCESS").equalsIgnoreCase("Y")) {
                        Intent intent = new Intent(getActivity(), PlayVideoActivity.class);
                        // The player gets the whole top-level list plus the clicked position, so
                        // it can move through neighbouring items.
                        ArrayListDataExport arrayListDataExport = new ArrayListDataExport(categoryVideoModelArrayList);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("PLAY_VIDEO_LIST", arrayListDataExport);
                        // The URL comes from the top-level item, not from the response, because an
                        // "N" reply, or a "Y" with no sub-items, carries no sub-list.
                        bundle.putString("URL", categoryVideoModelArrayList.get(position).getVIDEO_URL());
                        bundle.putInt("POSITION", position);
                        intent.putExtras(bundle);
                        startActivity(intent);

                    }
                }
                else {
                    MiniMoviesToast.showShortToast("Internet Connection Is Slow");
                }
            } catch (JSONException e) {
                // Parse failures are only logged. The user sees no message after the dialog
                // closes.
                Log.e("Json Exception : ", "" + e);
                e.printStackTrace();
            }

            super.onPostExecute(result);
        }
    }

    /**
     * Inner Class  Asynctask for Showing Drama Category in Fragments
     * Use For Fetching Data From Server when the UI is updated
     *
     *
     * @see android.os.AsyncTask
     */

    class NetworkOperation extends AsyncTask<String, Void, String> {
        ProgressDialog pDialog;
        private String jsonStringFromUrl;
        /**
         *
         * @see android.os.AsyncTask#onPreExecute()
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Loading...");
            // This dialog cannot be dismissed by the user, unlike the one in SubCategoryList,
            // which keeps the default.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        /**
         *
         * @param params: params[0] for passing url for executing network Call
         * @return this is String , it passes to  onPostExecute
         *
         * @see com.zalveza.minymovies.utils.network.CategoryHttpRequest#getJSONString(String url)
         */

        @Override
        protected String doInBackground(String... params) {
             jsonStringFromUrl = CategoryHttpRequest.getJSONString(params[0]);
            return jsonStringFromUrl;
        }

        /**
         *
         * @param result: this Result comes from doInBackground , and set Drama Category Adapter Here
         * @see com.zalveza.minymovies.utils.MiniMoviesToast
         *
         */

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
            if(result!=null && result.length() != 0) {
                // The button is shown on any non-empty response, before parsing, so it appears
                // even if the JSON turns out to be invalid.
                rootView.findViewById(R.id.iv_drama_btn).setVisibility(View.VISIBLE);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A response without LISTOFCONTENT throws here and no adapter is set.
                    JSONArray jsonArray = jsonObject.getJSONArray("LISTOFCONTENT");
                    // Cleared first, so a tab shown again lists its films once.
                    categoryVideoModelArrayList.clear();

                    for (int i=0; i < jsonArray.length(); i++) {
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
                        // Entries are appended in server order to the list cleared above.
                        categoryVideoModelArrayList.add(categoryVideoModel);
                    }
                    setAdapter();
                } catch (JSONException e) {

                    Log.e("Exception occurred :", "" + e);
                }
            }
            else {

                MiniMoviesToast.showShortToast("Internet Connection Is Slow");

            }

        }
    }

}
