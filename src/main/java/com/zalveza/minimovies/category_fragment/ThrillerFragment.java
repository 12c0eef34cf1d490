/*
 * Lists thriller videos and plays the one the user taps. updateUi checks connectivity and runs
 * NetworkOperation on SERVICE_URL.THRILLER. Its onPostExecute parses LISTOFCONTENT into
 * categoryVideoModelArrayList, and setAdapter binds that list to the ListView and registers this
 * fragment for taps. A tap runs SubCategoryList with the row index, which requests related items
 * by that row's category id and title. It then starts PlayVideoActivity with a list wrapped in
 * ArrayListDataExport under PLAY_VIDEO_LIST, plus URL and POSITION extras. Both tasks read views
 * and lists created in onCreateView, so onCreateView must have run before updateUi or a tap.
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
 * Acts as its own item-click listener, but setAdapter registers it only after a non-empty list is
 * bound, so tapping does nothing before the first successful load.
 */
public class ThrillerFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private View rootView;
    /**
     * Shared by both tasks: NetworkOperation refills it, the adapter is built over it, and
     * SubCategoryList indexes it by tapped row, so row N on screen is element N here.
     */
    private ArrayList<ExportVideoModel> categoryVideoModelArrayList;
    /**
     * Holds the related items of the latest tap; it is replaced with a fresh list for each related
     * response and again after the player starts.
     */
    private ArrayList<ExportVideoModel> subCategoryVideoList;
    private ListView thrillerVideoListLV;

    /**
     * Offline, only the dialog appears and no request starts, so the list keeps whatever rows it
     * already had.
     */
    @Override
    public void updateUi()
    {
        if(Network.isConnectedToInternet())
        {
            networkOperation(AppSettings.SERVICE_URL.THRILLER);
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
        // Inflated with attachToRoot false because the fragment returns the view for its container
        // to add.
        rootView = inflater.inflate(R.layout.fragment_thriller, container, false);
        thrillerVideoListLV = (ListView) rootView.findViewById(R.id.lv_thriller_video);
        // Both lists start empty for each new view; the tasks fill them later on the main thread.
        categoryVideoModelArrayList = new ArrayList<>();
        subCategoryVideoList = new ArrayList<>();
        // Hidden until a response arrives; onPostExecute shows it for any non-empty response
        // before parsing, so it appears even when the JSON then fails.
        rootView.findViewById(R.id.iv_thriller_btn).setVisibility(View.GONE);
        return rootView;
    }

    private void networkOperation(String url)
    {
        // An AsyncTask instance runs only once, so every load builds a new task; the URL becomes
        // params[0] in doInBackground.
        new NetworkOperation().execute(url);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id)
    {
        if(Network.isConnectedToInternet())
        {
            // position is the row index, which equals the index into categoryVideoModelArrayList
            // because the adapter was built over that list.
            new SubCategoryList(position).execute();
        }
        else
        {
            MiniMoviesDialog.showPositiveDialog(this.getResources().getString(R.string.ina_title),
                    this.getResources().getString(R.string.ina_message),
                    this.getResources().getString(R.string.ina_ok),
                    this.getActivity());
        }
    }

    /**
     * Fetches the category JSON and appends each LISTOFCONTENT entry to
     * categoryVideoModelArrayList. The list is cleared first, so a later run replaces the rows of
     * an earlier one.
     */
    class NetworkOperation extends AsyncTask<String,Void,String>
    {
        /**
         * Created on the main thread in onPreExecute and dismissed in onPostExecute or when the
         * user cancels it.
         */
        private ProgressDialog pDialog;
        private String jsonStringFromUrl;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            pDialog = new ProgressDialog(getActivity());
            if(pDialog != null || pDialog != null) {
                pDialog.setMessage("Loading...");
                // Cancelling only dismisses the dialog; the request keeps running and its result
                // is still applied, unlike SubCategoryList, which also cancels its task.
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
            // Runs on a worker thread; a null or empty string is treated in onPostExecute as a
            // slow connection.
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
            // It may already be gone if the user cancelled it.
            if(pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
            // Null or empty means nothing arrived, so a toast is shown and the current rows stay.
            if (result != null && result.length() != 0) {
                rootView.findViewById(R.id.iv_thriller_btn).setVisibility(View.VISIBLE);
                try {
                    JSONObject mainJson = new JSONObject(result);
                    if (mainJson.equals(null) || mainJson == null) {

                        MiniMoviesDialog.showPositiveDialog("Mini Movies !!", "No Video Found" +
                                        " In Thriller List", "OK",
                                getActivity());
                    }
                    // A missing or non-array LISTOFCONTENT throws here, before clear(), so the old
                    // rows stay; the exception is only logged below.
                    JSONArray jsonArray = mainJson.getJSONArray("LISTOFCONTENT");
                    categoryVideoModelArrayList.clear();
                    // Every entry needs all eight keys, and getString throws on a missing one. For
                    // example, if the third of five entries lacks POSTER, the list ends with two
                    // entries and setAdapter is skipped.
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
            }
            else
            {
                MiniMoviesToast.showShortToast("Internet Connection Is Slow");
            }
        }
    }

    /**
     * Builds a fresh adapter over the shared list for every successful load. An empty list shows
     * the "No Video Found" dialog instead and leaves the current adapter and listener in place.
     */
    private void setAdapter()
    {
        if(categoryVideoModelArrayList.size() > 0)
        {
            CategoryVideoAdapter adapter = new CategoryVideoAdapter(categoryVideoModelArrayList, this.getActivity());
            thrillerVideoListLV.setAdapter(adapter);
            thrillerVideoListLV.setOnItemClickListener(this);
        }
        else
        {
            MiniMoviesDialog.showPositiveDialog("Mini Movies !!", "No Video Found" +
                            " In Thriller List", "OK",
                    getActivity());
        }
    }

    /**
     * Fetches related items for one tapped row and opens the player; the row index is fixed when
     * the task is built.
     */
    class SubCategoryList extends AsyncTask<Void,Void,String>
    {
        private String jsonStringFromUrl;
        private int position;
        /**
         * Also handed to the request helper, so it must exist before doInBackground runs.
         */
        ProgressDialog progressDialog;

        public SubCategoryList(int position)
        {
            this.position = position;
        }
        @Override
        protected void onPreExecute()
        {
            progressDialog = new ProgressDialog(ThrillerFragment.this.getActivity());
            if(progressDialog != null || progressDialog != null) {

                progressDialog.setMessage("Loading Please Wait....");
            }

            // A cancel by the user triggers the listener below, which dismisses the dialog and
            // cancels this task.
            progressDialog.setCancelable(true);
            progressDialog.show();

            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (progressDialog != null && progressDialog.isShowing())
                    {
                        progressDialog.dismiss();
                    }
                    // The request is dropped too, so no player opens after it.
                    cancel(true);
                }
            });
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params)
        {
            jsonStringFromUrl = "";
            // Reads the shared list off the main thread, so position must still be a valid index
            // here; if a reload has refilled the list with fewer rows, get(position) throws. The
            // row's category id and title select the related items.
            jsonStringFromUrl = SubCategoryHttpRequest.jsonResponseString(AppSettings.SERVICE_URL.SUB_CAT_LIST,categoryVideoModelArrayList.get(position)
                    .getCATEGORY_ID(),categoryVideoModelArrayList.get(position).
                    getTITLE(), progressDialog);
            return jsonStringFromUrl;
        }

        @Override
        protected void onPostExecute(String result) {

            // The fragment has left its activity (Back, rotation): nothing is shown or opened.
            if (!isAdded()) {
                return;
            }
            // Already gone if the user cancelled.
            if(progressDialog != null && progressDialog.isShowing())
            {
                progressDialog.dismiss();
            }
            try
            {
                // A null or empty result gets a toast and opens nothing.
                if (result != null && result.length() != 0) {

                    JSONObject mainJson = new JSONObject(result);
                    // On "Y", the related list plays from its first item. On "N", or "Y" with no
                    // related items, the category list plays at the tapped row. Any other value only dismisses the dialog. A
                    // missing SUCCESS key throws JSONException, which is only logged.
                    if (mainJson.getString("SUCCESS").equalsIgnoreCase("Y")
                            && mainJson.getJSONArray("LISTOFCONTENT").length() > 0) {
                        JSONArray jsonArray = mainJson.getJSONArray("LISTOFCONTENT");
                        // A fresh list each time, so items from an earlier tap never mix in.
                        subCategoryVideoList = new ArrayList<>();

                        // Needs the same eight keys as the category parse; a missing one throws,
                        // is logged below, and no player opens.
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
                            subCategoryVideoList.add(categoryVideoModel);
                        }
                        // setAdapterForSubCat reads element 0, which the condition above makes
                        // sure of.
                        setAdapterForSubCat(position);
                    }
                    else if (mainJson.getString("SUCCESS").equalsIgnoreCase("N")
                            || mainJson.getString("SUCCESS").equalsIgnoreCase("Y")) {

                        // No related content: play from the category list at the clicked position
                        Intent intent = new Intent(getActivity(), PlayVideoActivity.class);
                        // The whole category list is sent so the player can move through it, with
                        // POSITION and URL marking where to start. For example, tapping the third
                        // row sends POSITION 2 and the VIDEO_URL of element 2.
                        ArrayListDataExport arrayListDataExport = new ArrayListDataExport(categoryVideoModelArrayList);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("PLAY_VIDEO_LIST", arrayListDataExport);
                        bundle.putString("URL", categoryVideoModelArrayList.get(position)
                                .getVIDEO_URL());
                        bundle.putInt("POSITION", position);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
                else
                {
                    MiniMoviesToast.showShortToast("Internet Connection Is Slow");
                }
            }
            catch (JSONException e)
            {
                // Logged only; the user sees no message and nothing opens.
                Log.e("Json Exception : ", "" + e);
                e.printStackTrace();
            }

            super.onPostExecute(result);
        }
    }

    /**
     * Opens the player on the related list, starting at its first item.
     */
    private void setAdapterForSubCat(int pos)
    {
        // The request may take a while, so connectivity is checked again. When offline, the
        // related items are kept until the next tap's results replace them.
        if(Network.isConnectedToInternet())
        {
            Intent intent = new Intent(getActivity(), PlayVideoActivity.class);
            ArrayListDataExport arrayListDataExport = new ArrayListDataExport(subCategoryVideoList);
            Bundle bundle = new Bundle();
            bundle.putSerializable("PLAY_VIDEO_LIST", arrayListDataExport);
            // Element 0 exists because SubCategoryList calls this only when LISTOFCONTENT had
            // items.
            bundle.putString("URL", subCategoryVideoList.get(0).getVIDEO_URL());
            bundle.putInt("POSITION", 0);
            intent.putExtras(bundle);
            startActivity(intent);
            // The field gets a new list after the launch, so later responses fill a different list
            // than the one handed to the wrapper.
            subCategoryVideoList = new ArrayList<>();
        }
        else
        {
            MiniMoviesDialog.showPositiveDialog(this.getResources().getString(R.string.ina_title),
                    this.getResources().getString(R.string.ina_message),
                    this.getResources().getString(R.string.ina_ok),
                    this.getActivity());
        }
  }
}
