/*
 * Fetches the thriller video list from the server and shows it in a ListView, then handles a tap
 * on a row. updateUi checks the connection and starts NetworkOperation. Its reply is parsed into
 * categoryVideoModelArrayList, which backs the adapter. A tap runs SubCategoryList for that row's
 * position. If the server returns related items, MainActivity draws them; if it returns none,
 * PlayVideoActivity opens at the tapped video. onCreateView must run before any reply is handled,
 * because both tasks use the views and lists it creates.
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

public class ThrillerFragment extends BaseFragment implements AdapterView.OnItemClickListener{
    /**
     * categoryVideoModelArrayList backs the ListView, so a tap position indexes it directly.
     * subCategoryVideoList holds the related items for the most recent tap that got a "Y" reply.
     */
    private ArrayList<ExportVideoModel> categoryVideoModelArrayList, subCategoryVideoList;
    private ListView thrillerVideoListLV;
    private View rootView;

    /**
     * Starts the top-level fetch. With no connection it only shows a dialog, and the current list
     * and adapter stay as they are.
     */
    @Override
    public void updateUi() {
        if (Network.isConnectedToInternet()) {
            networkOperation("http://203.0.113.10/~portal/cmsui/json/contentlist.php?name=Thriller&publisher=mini");
        } else {
            MiniMoviesDialog.showPositiveDialog(getResources().getString(R.string.ina_title), getResources().getString(R.string.ina_message), getResources().getString(R.string.ina_ok), getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every view lookup in the tasks goes through rootView, so it must be set before a reply
        // arrives.
        rootView = inflater.inflate(R.layout.fragment_thriller, container, false);
        thrillerVideoListLV = (ListView) rootView.findViewById(R.id.lv_thriller_video);
        categoryVideoModelArrayList = new ArrayList<>();
        subCategoryVideoList = new ArrayList<>();
        // The button stays hidden until NetworkOperation gets a non-empty reply.
        rootView.findViewById(R.id.iv_thriller_btn).setVisibility(View.GONE);
        return rootView;
    }

    private void networkOperation(String url) {
        new NetworkOperation().execute(url);
    }

    /**
     * Row positions match categoryVideoModelArrayList, because setAdapter builds the adapter from
     * that list.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(Network.isConnectedToInternet()){
            new SubCategoryList(position).execute();
        }else{
            MiniMoviesDialog.showPositiveDialog(getResources().getString(R.string.ina_title), getResources().getString(R.string.ina_message), getResources().getString(R.string.ina_ok), getActivity());
        }
    }

    /**
     * Builds a fresh adapter over the same list on each call. An empty list shows a dialog and
     * leaves the ListView's current adapter in place.
     */
    private void setAdapter() {
            if (categoryVideoModelArrayList.size() > 0) {
                CategoryVideoAdapter categoryVideoAdapter = new CategoryVideoAdapter(categoryVideoModelArrayList, getActivity());
                thrillerVideoListLV.setAdapter(categoryVideoAdapter);
                thrillerVideoListLV.setOnItemClickListener(this);
            } else {
                MiniMoviesDialog.showPositiveDialog("Mini Movies !!", "No Video Found In Thriller List", "OK", getActivity());
            }
    }
    /**
     * Casts the host to MainActivity, so the fragment must be attached to that activity. The
     * activity draws subCategoryVideoList under the "Thriller" label.
     */
    private void setAdapterForSubCat(int pos) {
        ((MainActivity) getActivity()).drawSubCategoryView(subCategoryVideoList, this, "Thriller");
    }

    /**
     * Runs one related-content request for one tapped row, and keeps the position so the reply can
     * pick a video from the top-level list.
     */
    class SubCategoryList extends AsyncTask<Void, Void, String> {
        private int position;
        private String jsonStringFromUrl;
        private ProgressDialog progressDialog;

        public SubCategoryList(int position) {
            this.position = position;
        }

        @Override
        protected void onPreExecute() {
            // The dialog is built here on the UI thread, before doInBackground, because that
            // method passes it to the request call.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Loading Please Wait....");
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            jsonStringFromUrl = "";
            // Reads the tapped entry from the shared list on the worker thread. For example,
            // tapping the third row sends item 2's CATEGORY_ID and TITLE.
            jsonStringFromUrl = SubCategoryHttpRequest.jsonResponseString("http://203.0.113.10/~portal/cmsui/json/contentrelatedlist.php", categoryVideoModelArrayList.get(position).getCATEGORY_ID(), categoryVideoModelArrayList.get(position).getTITLE(), progressDialog);
            return jsonStringFromUrl;
        }

        @Override
        protected void onPostExecute(String result) {
            // The fragment has left its activity (Back, rotation): nothing is shown or opened.
            if (!isAdded()) {
                return;
            }
            // Dismissed before parsing, so the dialog closes even when the JSON turns out to be
            // malformed.
            if(progressDialog != null && progressDialog.isShowing()){
                progressDialog.dismiss();
            }
            try {
                // A null or empty reply gives only a toast; nothing is drawn or played.
                if (result == null || result.length() == 0) {
                    MiniMoviesToast.showShortToast("Internet Connection Is Slow");
                } else {
                    JSONObject mainJson = new JSONObject(result);
                    // getString throws when SUCCESS is absent, and the catch below then ends
                    // handling. A "Y" with no related items plays like "N". Values other than
                    // "Y" and "N" do nothing.
                    if (mainJson.getString("SUCCESS").equalsIgnoreCase("Y")
                            && mainJson.getJSONArray("LISTOFCONTENT").length() > 0) {
                        JSONArray jsonArray = mainJson.getJSONArray("LISTOFCONTENT");
                        // A missing field in any item throws out of the loop, and the sub-category
                        // view is not drawn. Each "Y" reply fills a fresh subCategoryVideoList, so
                        // no earlier tap's items remain in it.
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
                        // No related content: play the selected video directly
                        Intent intent = new Intent(getActivity(),PlayVideoActivity.class);
                        // The whole top-level list goes to the player with the start point.
                        // Tapping row 2 sends item 2's VIDEO_URL as "URL" and 2 as "POSITION".
                        ArrayListDataExport arrayListDataExport = new ArrayListDataExport(categoryVideoModelArrayList);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("PLAY_VIDEO_LIST",arrayListDataExport);
                        bundle.putString("URL",categoryVideoModelArrayList.get(position).getVIDEO_URL());
                        bundle.putInt("POSITION",position);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            } catch (JSONException e) {
                // Parse errors are only logged, and the user sees just the dialog closing.
                Log.e("Json Exception : ", "" + e);
                e.printStackTrace();
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Fetches the top-level list from the URL given as params[0] and rebuilds
     * categoryVideoModelArrayList from it.
     */
    class NetworkOperation extends AsyncTask<String, Void, String> {
        ProgressDialog pDialog;
        private String jsonStringFromUrl;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Loading...");
            // Because the dialog can't be cancelled, Back does not close it; it stays up until
            // onPostExecute dismisses it.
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
            if(pDialog != null && pDialog.isShowing()){
                pDialog.dismiss();
            }
            if (result == null || result.length() == 0) {
                MiniMoviesToast.showShortToast("Internet Connection Is Slow");
            } else {
                // The button is shown for any non-empty reply before parsing starts, so it stays
                // visible even when parsing fails.
                rootView.findViewById(R.id.iv_thriller_btn).setVisibility(View.VISIBLE);
                try {
                    JSONObject mainJson = new JSONObject(result);
                    if (mainJson.equals(null) || mainJson == null) {
                        MiniMoviesDialog.showPositiveDialog("Mini Movies !!", "No Video Found In Thriller List", "OK",
                                getActivity());
                    }
                    // If LISTOFCONTENT is missing, this throws into the catch before the clear
                    // below, so the previous list and adapter stay unchanged.
                    JSONArray jsonArray = mainJson.getJSONArray("LISTOFCONTENT");
                    // Cleared first, so a tab shown again lists its films once.
                    categoryVideoModelArrayList.clear();
                    // An item missing any field throws out of the loop, and setAdapter is never
                    // reached. For example, with 5 items and the third lacking POSTER, the list
                    // keeps only the first 2.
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
                    // Only logged; the dialog was already dismissed above.
                    Log.e("Exception occurred :", "" + e);
                }
            }
        }
    }
}
