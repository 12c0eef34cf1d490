/*
 * Loads the relationships video list from the server into a ListView and, on a tap, fetches films
 * related to the tapped video before opening PlayVideoActivity. updateUi checks connectivity and
 * runs NetworkOperation, whose onPostExecute parses the reply into categoryVideoModelArrayList and
 * calls setAdapter. The list view gets a click listener only once that list has items. onItemClick
 * then starts SubCategoryList: a non-empty related list plays from its first item, otherwise the
 * category list plays from the tapped row. Both tasks finish on the UI thread and do nothing there
 * once the fragment is no longer added.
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

public class RelationshipFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private ListView                    relationVideoListLV;
    private View                        rootView;
    /**
     * Rows of the relationships list; cleared and refilled by each load, and indexed by the tapped
     * position in SubCategoryList.
     */
    private ArrayList<ExportVideoModel> categoryVideoModelArrayList;
    /**
     * Related films from the last tap's reply; replaced on each parse and after each launch.
     */
    private ArrayList<ExportVideoModel> subCategoryVideoList;

    /**
     * Each successful load clears categoryVideoModelArrayList and fills it again, so repeated
     * calls list the same items once.
     */
    @Override
    public void updateUi() {
        if (Network.isConnectedToInternet()) {
            // The url reaches NetworkOperation as params[0].
            networkOperation(AppSettings.SERVICE_URL.RELATIONSHIPS);
        } else {
            MiniMoviesDialog.showPositiveDialog(getResources().getString(R.string.ina_title),
                    getResources().getString(R.string.ina_message), getResources().getString(R.string.ina_ok), getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_relationship, container, false);
        relationVideoListLV = (ListView) rootView.findViewById(R.id.lv_relationship_video);
        // Both lists start empty here; the tasks below fill them.
        categoryVideoModelArrayList = new ArrayList<>();
        subCategoryVideoList = new ArrayList<>();
        // The header button stays hidden until a load returns a non-empty reply.
        rootView.findViewById(R.id.iv_relationship_btn).setVisibility(View.GONE);
        return rootView;
    }

    private void networkOperation(String url) {
        new NetworkOperation().execute(url);
    }

    /**
     * Fetches the relationships list. Unlike SubCategoryList, cancelling its dialog only hides the
     * dialog, so the request keeps running and its result still fills the list.
     */
    class NetworkOperation extends AsyncTask<String, Void, String> {
        private ProgressDialog pDialog;
        private String         jsonStringFromUrl;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(getActivity());
            if (pDialog != null || pDialog != null) {
                pDialog.setMessage("Loading...");
                pDialog.setCancelable(true);

                pDialog.show();
                pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (pDialog != null && pDialog.isShowing())
                            pDialog.dismiss();
                    }
                });
            }
        }

        @Override
        protected String doInBackground(String... params) {
            // Runs off the UI thread; the raw reply, possibly null or empty, goes to
            // onPostExecute.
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
            // Dismissed first so the dialog closes whatever the reply holds.
            if (pDialog != null && pDialog.isShowing())
                pDialog.dismiss();
            if (result != null && result.length() != 0) {
                // Shown before parsing, so the button stays visible even if the JSON below fails
                // to parse.
                rootView.findViewById(R.id.iv_relationship_btn).setVisibility(View.VISIBLE);
                try {
                    JSONObject mainJson = new JSONObject(result);
                    // A reply without LISTOFCONTENT throws here, before the clear, so the earlier
                    // rows stay in place.
                    JSONArray jsonArray = mainJson.getJSONArray("LISTOFCONTENT");
                    categoryVideoModelArrayList.clear();
                    // A missing key in any item throws out of the loop after the clear. The list
                    // is then left partly filled and setAdapter is skipped.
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

                    // Each load binds a new adapter so the refreshed rows are shown.
                    setAdapter();

                } catch (JSONException e) {
                    // Parse errors are only logged; no dialog or toast tells the user.
                    Log.e("Exception occurred :", "" + e);
                }
            } else {
                // A null or empty reply shows the slow-connection toast and leaves the list as it
                // was.
                MiniMoviesToast.showShortToast("Internet Connection Is Slow");
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps can only arrive after setAdapter found rows, so position indexes a filled
        // categoryVideoModelArrayList.
        if (Network.isConnectedToInternet()) {
            new SubCategoryList(position).execute();
        } else {
            MiniMoviesDialog.showPositiveDialog(getResources().getString(R.string.ina_title), getResources().getString(R.string.ina_message), getResources().getString(R.string.ina_ok), getActivity());
        }
    }

    private void setAdapter() {
        // The click listener is attached only in this branch, so an empty result leaves the list
        // untappable and shows a dialog instead.
        if (categoryVideoModelArrayList.size() > 0) {
            CategoryVideoAdapter adapter = new CategoryVideoAdapter(categoryVideoModelArrayList, getActivity());
            relationVideoListLV.setAdapter(adapter);
            relationVideoListLV.setOnItemClickListener(this);
        } else
            MiniMoviesDialog.showPositiveDialog("Mini Movies !!", "No Video Found In Relationships List", "OK", getActivity());
    }


    /**
     * Runs only after the related list has been filled with at least one item.
     */
    private void setAdapterForSubCat(int pos) {
        if (Network.isConnectedToInternet()) {
            Intent intent = new Intent(getActivity(), PlayVideoActivity.class);
            ArrayListDataExport arrayListDataExport = new ArrayListDataExport(subCategoryVideoList);
            Bundle bundle = new Bundle();
            bundle.putSerializable("PLAY_VIDEO_LIST", arrayListDataExport);
            // URL and POSITION both refer to the first related film, matching the start at index
            // 0.
            bundle.putString("URL", subCategoryVideoList.get(0).getVIDEO_URL());
            bundle.putInt("POSITION", 0);
            intent.putExtras(bundle);
            startActivity(intent);
            // The bundle already holds the wrapper of the old list; the fresh list only readies
            // the field for the next reply.
            subCategoryVideoList = new ArrayList<>();
        } else {
            MiniMoviesDialog.showPositiveDialog(getResources().getString(R.string.ina_title), getResources().getString(R.string.ina_message), getResources().getString(R.string.ina_ok), getActivity());
        }
    }

    /**
     * Fetches films related to the tapped row, then opens the player on either that list or the
     * category list.
     */
    class SubCategoryList extends AsyncTask<Void, Void, String> {
        private ProgressDialog progressDialog;
        private String         jsonStringFromUrl;
        /**
         * Row index fixed at tap time; it chooses the category id and title sent and the fallback
         * start position.
         */
        private int position;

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
            // The tapped row's category id and title are sent together with the progress dialog.
            jsonStringFromUrl = SubCategoryHttpRequest.jsonResponseString(AppSettings.SERVICE_URL.SUB_CAT_LIST,
                    categoryVideoModelArrayList.get(position).getCATEGORY_ID(), categoryVideoModelArrayList.get(position).getTITLE(), progressDialog);
            return jsonStringFromUrl;
        }

        @Override
        protected void onPostExecute(String result) {
            // The fragment has left its activity (Back, rotation): nothing is shown or opened.
            if (!isAdded()) {
                return;
            }
            // Dismissed before parsing so no branch leaves it open.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            try {
                // A null or empty reply means a slow connection: a toast shows and no player
                // opens.
                if (result != null && result.length() != 0) {
                    // Invalid JSON, no SUCCESS key, or "Y" without LISTOFCONTENT throws into the
                    // catch, which only logs. With "N" the && stops before LISTOFCONTENT is read.
                    JSONObject mainJson = new JSONObject(result);
                    // SUCCESS "Y" plays the fetched related list from its first item. "N", or "Y"
                    // with no related films, plays the category list from the tapped position.
                    // Any other value opens nothing.
                    if (mainJson.getString("SUCCESS").equalsIgnoreCase("Y")
                            && mainJson.getJSONArray("LISTOFCONTENT").length() > 0) {
                        JSONArray jsonArray = mainJson.getJSONArray("LISTOFCONTENT");
                        subCategoryVideoList = new ArrayList<>();
                        // An item missing any of the eight keys throws out of the loop, so
                        // setAdapterForSubCat is not reached.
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
                        // setAdapterForSubCat reads item 0, which exists because the array had at
                        // least one entry.
                        setAdapterForSubCat(position);
                    } else if (mainJson.getString("SUCCESS").equalsIgnoreCase("N")
                            || mainJson.getString("SUCCESS").equalsIgnoreCase("Y")) {
                        // Example: reply "N" after tapping row 2 sends the whole category list,
                        // row 2's URL and POSITION 2.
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
