/*
 * Loads a list of relationship videos and lets the user open one. When updateUi reports a
 * connection, NetworkOperation fetches the list in the background, parses LISTOFCONTENT into
 * categoryVideoModelArrayList and binds it to the ListView. A tap starts SubCategoryList, which
 * reads that same list by position to request the item's related parts. Depending on the reply, it
 * either hands the parts to MainActivity.drawSubCategoryView or starts PlayVideoActivity with the
 * whole list. onCreateView must run before any fetch completes, because it creates rootView and
 * both lists that the tasks use.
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

public class RelationshipFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Filled by NetworkOperation; its order matches the adapter rows, so a row position indexes it
     * directly.
     */
    private ListView relationVideoListLV;
    private ArrayList<ExportVideoModel> categoryVideoModelArrayList;
    /**
     * Holds parsed parts only between parsing and the hand-off to MainActivity.
     */
    private ArrayList<ExportVideoModel> subCategoryVideoList;
    private View rootView;

    @Override
    public void updateUi() {
        if (Network.isConnectedToInternet()) {
            networkOperation("http://203.0.113.10/~portal/cmsui/json/contentlist.php?name=Relationships&publisher=mini");
        } else {
            MiniMoviesDialog.showPositiveDialog(getResources().getString(R.string.ina_title), getResources().getString(R.string.ina_message)
                    , getResources().getString(R.string.ina_ok), getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_relationship, container, false);
        relationVideoListLV = (ListView) rootView.findViewById(R.id.lv_relationship_video);
        categoryVideoModelArrayList = new ArrayList<>();
        subCategoryVideoList = new ArrayList<>();
        // The header button stays hidden until a non-empty response arrives (it is made visible in
        // onPostExecute).
        rootView.findViewById(R.id.iv_relationship_btn).setVisibility(View.GONE);

        return rootView;
    }

    private void networkOperation(String url) {
        new NetworkOperation().execute(url);
    }

    /**
     * Downloads the list text off the main thread, then parses it and binds it on the main thread.
     */
    class NetworkOperation extends AsyncTask<String, Void, String> {
        private String jsonStringFromUrl;
        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Loading...");
            // The dialog cannot be dismissed by the user, so it stays up until onPostExecute
            // dismisses it.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // params[0] is the single URL passed by networkOperation.
            jsonStringFromUrl = CategoryHttpRequest.getJSONString(params[0]);
            return jsonStringFromUrl;
        }

        @Override
        protected void onPostExecute(String s) {
            // The fragment has left its activity (Back, rotation): nothing is shown or opened.
            if (!isAdded()) {
                return;
            }
            super.onPostExecute(s);
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
            // A null or empty body is treated as a slow connection: the user sees a toast, and the
            // list and button are left as they were.
            if (s != null && s.length() != 0) {
                // The button is shown as soon as any text arrives, even if parsing below then
                // fails.
                rootView.findViewById(R.id.iv_relationship_btn).setVisibility(View.VISIBLE);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Throws JSONException if LISTOFCONTENT is missing or is not an array; the
                    // catch below only logs it.
                    JSONArray jsonArray = jsonObject.getJSONArray("LISTOFCONTENT");
                    // Cleared first, so a tab shown again lists its films once.
                    categoryVideoModelArrayList.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject objJson = jsonArray.getJSONObject(i);

                        ExportVideoModel categoryVideoModel = new ExportVideoModel();
                        // getString throws if any of these eight keys is missing in any item. That
                        // ends the loop early, and setAdapter is not reached.
                        categoryVideoModel.setCONTENT_ID(objJson.getString("CONTENT_ID"));
                        categoryVideoModel.setTITLE(objJson.getString("TITLE"));
                        categoryVideoModel.setDESCRIPTION(objJson.getString("DESCRIPTION"));
                        categoryVideoModel.setPOSTER(objJson.getString("POSTER"));
                        categoryVideoModel.setPUBLISH_DATE(objJson.getString("PUBLISH_DATE"));
                        categoryVideoModel.setVIDEO_LENGTH(objJson.getString("VIDEO_LENGTH"));
                        categoryVideoModel.setCATEGORY_ID(objJson.getString("CATEGORY_ID"));
                        categoryVideoModel.setVIDEO_URL(objJson.getString("VIDEO_URL"));

                        // Items are appended in server order to the list cleared above.
                        categoryVideoModelArrayList.add(categoryVideoModel);

                    }

                    // A new adapter is built on every successful load, replacing any earlier one.
                    setAdapter();

                } catch (JSONException e) {
                    Log.e("Exception occurred :", "" + e);
                }

            } else {
                MiniMoviesToast.showShortToast("Internet Connection Is Slow");
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (Network.isConnectedToInternet()) {
            // A fresh task per tap; each captures the position it was created with.
            new SubCategoryList(position).execute();
        } else {
            MiniMoviesDialog.showPositiveDialog(getResources().getString(R.string.ina_title), getResources().getString(R.string.ina_message)
                    , getResources().getString(R.string.ina_ok), getActivity());
        }
    }

    /**
     * Requests the related parts of the tapped item. SUCCESS "Y" with parts shows them as a
     * sub-category view, and "N", or "Y" with no parts, plays the tapped item itself.
     */
    class SubCategoryList extends AsyncTask<Void, Void, String> {
        private String jsonStringFromUrl;
        private ProgressDialog progressDialog;
        /**
         * Index of the tapped row in categoryVideoModelArrayList, fixed at tap time.
         */
        private int position;

        public SubCategoryList(int pos) {
            this.position = pos;
        }

        @Override
        protected void onPreExecute() {
            // No setCancelable call here, so this dialog uses the default cancelable behaviour,
            // unlike the list-loading dialog.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Loading Please Wait....");
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            jsonStringFromUrl = "";
            // Sends the tapped item's CATEGORY_ID and TITLE to the related-list endpoint. The list
            // is read here on the background thread.
            jsonStringFromUrl = SubCategoryHttpRequest.jsonResponseString("http://203.0.113.10/~portal/cmsui/json/contentrelatedlist.php", categoryVideoModelArrayList.get(position).getCATEGORY_ID(), categoryVideoModelArrayList.get(position).getTITLE(), progressDialog);

            return jsonStringFromUrl;
        }

        @Override
        protected void onPostExecute(String s) {
            // The fragment has left its activity (Back, rotation): nothing is shown or opened.
            if (!isAdded()) {
                return;
            }
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            try {
                if (s != null && s.length() != 0) {
                    JSONObject jsonObject = new JSONObject(s);

                    // A SUCCESS value other than Y or N leaves the screen unchanged once the
                    // dialog is dismissed. "Y" with no parts plays the tapped item, as "N" does.
                    if (jsonObject.getString("SUCCESS").equalsIgnoreCase("Y")
                            && jsonObject.getJSONArray("LISTOFCONTENT").length() > 0) {

                        JSONArray jsonArray = jsonObject.getJSONArray("LISTOFCONTENT");
                        // A new list per reply, so parts from an earlier tap are never mixed in.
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
                        // Parsing completes before the hand-off; a missing key in any part jumps
                        // to the catch and nothing is shown.
                        setAdapterForSubCat(position);

                    } else if (jsonObject.getString("SUCCESS").equalsIgnoreCase("N")
                            || jsonObject.getString("SUCCESS").equalsIgnoreCase("Y")) {
                        Intent intent = new Intent(getActivity(), PlayVideoActivity.class);


                        // The whole category list goes to the player, not just the tapped item.
                        // For example, tapping the third row sends POSITION 2 and the URL of item
                        // 2.
                        ArrayListDataExport arrayListDataExport = new ArrayListDataExport(categoryVideoModelArrayList);
                        Bundle b = new Bundle();
                        b.putSerializable("PLAY_VIDEO_LIST", arrayListDataExport);

                        b.putString("URL", categoryVideoModelArrayList.get(position).getVIDEO_URL());
                        b.putInt("POSITION", position);
                        intent.putExtras(b);
                        startActivity(intent);
                    }


                } else {
                    MiniMoviesToast.showShortToast("Internet Connection Is Slow");
                }
            } catch (JSONException e) {
                Log.e("Json Exception : ", e + "");
                e.printStackTrace();
            }
            // Called last, after the result has been handled.
            super.onPostExecute(s);
        }
    }

    /**
     * On an empty list it shows a "No Video Found" dialog and leaves the ListView's current
     * adapter in place.
     */
    private void setAdapter() {

        if (categoryVideoModelArrayList.size() > 0) {
            CategoryVideoAdapter adapter = new CategoryVideoAdapter(categoryVideoModelArrayList, getActivity());
            relationVideoListLV.setAdapter(adapter);
            // The click listener is set together with the adapter, so taps can only reach rows
            // built from the current list.
            relationVideoListLV.setOnItemClickListener(this);
        } else {
            MiniMoviesDialog.showPositiveDialog("Mini Movies !!", "No Video Found In Relationships List", "OK", getActivity());
        }
    }

    /**
     * Casts the host activity to MainActivity, so this fragment must be hosted there or the cast
     * throws ClassCastException.
     */
    private void setAdapterForSubCat(int position) {
        ((MainActivity) getActivity()).drawSubCategoryView(subCategoryVideoList, this, "Relationship");
        // Replaces the field after the hand-off, so the list given to MainActivity is no longer
        // the one this fragment holds.
        subCategoryVideoList = new ArrayList<>();
    }

}
