/*
 * Shows a list of videos handed in through the "SubCat" argument, with a header image chosen by
 * the "TITLE" argument. Tapping a row while online starts a background request for content related
 * to that row's category and title. On the main thread the JSON reply either becomes a new
 * sub-category list passed to MainActivity's drawSubCategoryView, or, when the server answers N or
 * Y with an empty list, opens PlayVideoActivity with the whole list and the tapped position. The
 * tapped position travels from onItemClick through networkOperation into the task, which reads the
 * row back from recommendedAndPopularVideoModelArrayList, so that list must stay unchanged while a
 * request runs.
 */
package com.zalveza.minymovies;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.zalveza.minimovies.MainActivity;
import com.zalveza.minimovies.PlayVideoActivity;
import com.zalveza.minimovies.adapter.SerializedVideoAdapter;
import com.zalveza.minimovies.model.ArrayListDataExport;
import com.zalveza.minimovies.model.ExportVideoModel;
import com.zalveza.minimovies.utils.MiniMoviesDialog;
import com.zalveza.minymovies.utils.MiniMoviesToast;
import com.zalveza.minimovies.utils.Network;
import com.zalveza.minymovies.utils.network.SubCategoryHttpRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment listing popular or recommended videos.
 */
public class PopularOrRecommendedFragment extends Fragment implements AdapterView.OnItemClickListener{

    private View rootView;
    private String title;
    private ArrayListDataExport arrayListDataExport;
    private ListView recommendedOrPopularLV;
    /**
     * Rows shown in the list view; click positions index straight into this list.
     */
    private ArrayList<ExportVideoModel> recommendedAndPopularVideoModelArrayList;
    /**
     * Filled by each successful reply, handed to MainActivity, then replaced by a new empty list.
     */
    private ArrayList<ExportVideoModel> subCategoryVideoList;
    private String jsonStringFromUrl;
/**
     * Builds the list of videos passed in the arguments.
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView= inflater.inflate(R.layout.fragment_recommended_or_popular, container, false);
        recommendedAndPopularVideoModelArrayList=new ArrayList<ExportVideoModel>();
        subCategoryVideoList=new ArrayList<ExportVideoModel>();
        // The arguments must carry a non-null TITLE, or the comparison below throws; only
        // "Popular" and "Recommended", in any letter case, change the header image, and any other
        // title keeps the layout's default.
        Bundle bundle=getArguments();
        title=bundle.getString("TITLE");

        if(title.equalsIgnoreCase("Popular")) {
            ((ImageView) rootView.findViewById(R.id.iv_recommended_or_popular))
                    .setImageDrawable(getResources().getDrawable(R.drawable.popular_button));
        }
        else if(title.equalsIgnoreCase("Recommended")){
            ((ImageView) rootView.findViewById(R.id.iv_recommended_or_popular))
                    .setImageDrawable(getResources().getDrawable(R.drawable.recomemded_button));
        }

        // "SubCat" must hold an ArrayListDataExport; its list becomes the adapter's data, so
        // adapter positions and list indexes match.
        arrayListDataExport= (ArrayListDataExport) bundle.getSerializable("SubCat");


        recommendedAndPopularVideoModelArrayList =arrayListDataExport.getList();

        recommendedOrPopularLV= (ListView) rootView.findViewById(R.id.lv_recommended_or_popular);

        SerializedVideoAdapter adapter=new SerializedVideoAdapter(recommendedAndPopularVideoModelArrayList,
                getActivity());
        recommendedOrPopularLV.setAdapter(adapter);

        // The fragment handles row taps itself through onItemClick.
        recommendedOrPopularLV.setOnItemClickListener(this);

        return rootView;

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

        // Offline, only the dialog is shown and no request is started.
        if (Network.isConnectedToInternet()) {
            networkOperation("http://203.0.113.10/~portal/cmsui/json/popular.php",position);
        } else {
            MiniMoviesDialog.showPositiveDialog(
                    getResources().getString(R.string.ina_title),
                    getResources().getString(R.string.ina_message),
                    getResources().getString(R.string.ina_ok),
                    getActivity());
        }

    }

    private void networkOperation(String url,int pos) {
        // A new task is built for every tap because an AsyncTask instance can be executed only
        // once.
        new SubCategoryList(pos).execute();
    }

    /**
     * Passes the list built from the last reply, this fragment and a tag string to MainActivity;
     * reassigning the field afterwards leaves the passed list object untouched while the next
     * reply starts from an empty one.
     */
    private void setAdapterForSubCat(int pos) {

        // Show SubCategoryFragment
        ((MainActivity)getActivity()).drawSubCategoryView(subCategoryVideoList, this, "PopularOrRecommended");

        // Refresh subcategorylist so that , it will not repeate when user select another category
        subCategoryVideoList=new ArrayList<ExportVideoModel>();
    }



    class SubCategoryList extends AsyncTask<Void,Void,String> {
        private int position;
        private ProgressDialog progressDialog;
        private String jsonStringFromUrl;

        public SubCategoryList(int position) {
            this.position = position;
        }

        @Override
        protected void onPreExecute() {

            // Created before the background step because it is also handed to the request helper.
            progressDialog= new ProgressDialog(getActivity());
            progressDialog.setMessage("Loading Please Wait....");
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... voids) {
            jsonStringFromUrl = "";

            // Runs off the main thread and reads the tapped row's category id and title as the
            // request parameters.
            jsonStringFromUrl= SubCategoryHttpRequest.jsonResponseString("http://203.0.113.10/~portal/cmsui/json/contentrelatedlist.php",
                    recommendedAndPopularVideoModelArrayList.get(position).getCATEGORY_ID(),
                    recommendedAndPopularVideoModelArrayList.get(position).getTITLE(),
                    progressDialog);
            return jsonStringFromUrl;
        }

        @Override
        protected void onPostExecute(String valueReturned) {
            // The fragment has left its activity (Back, rotation): nothing is shown or opened.
            if (!isAdded()) {
                return;
            }

            // Dismissed before parsing so the dialog closes on every outcome, including a JSON
            // error.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            try {

                // A null or empty body is treated as a slow connection and nothing else happens.
                if (valueReturned == null || valueReturned.length() == 0) {
                    MiniMoviesToast.showShortToast("Internet Connection Is Slow");

                }else {
                    // A missing SUCCESS key throws JSONException, which is only logged below, so
                    // the tap shows nothing.
                    JSONObject jsonObjectMain=new JSONObject(valueReturned);
                    String successValue=jsonObjectMain.getString("SUCCESS");
                    // Example: SUCCESS "Y" with two LISTOFCONTENT entries builds two models and
                    // draws the sub-category view; SUCCESS "Y" with an empty array falls through
                    // to the player branch.
                    if(successValue.equalsIgnoreCase("Y")
                            && jsonObjectMain.getJSONArray("LISTOFCONTENT").length() > 0) {
                        JSONArray jsonArray=jsonObjectMain.getJSONArray("LISTOFCONTENT");

                        subCategoryVideoList = new ArrayList<>();
                        for (int i=0;i<jsonArray.length();i++){

                             // Each entry needs all eight keys; one missing key throws, abandons
                             // the whole list, and no view is drawn.
                             JSONObject objJson=jsonArray.getJSONObject(i);

                            ExportVideoModel documentaryVideoModel=new ExportVideoModel();

                            documentaryVideoModel.setCONTENT_ID(objJson
                                    .getString("CONTENT_ID"));
                            documentaryVideoModel.setTITLE(objJson
                                    .getString("TITLE"));
                            documentaryVideoModel.setDESCRIPTION(objJson
                                    .getString("DESCRIPTION"));
                            documentaryVideoModel.setPOSTER(objJson
                                    .getString("POSTER"));
                            documentaryVideoModel.setPUBLISH_DATE(objJson
                                    .getString("PUBLISH_DATE"));
                            documentaryVideoModel.setVIDEO_LENGTH(objJson
                                    .getString("VIDEO_LENGTH"));
                            documentaryVideoModel.setCATEGORY_ID(objJson
                                    .getString("CATEGORY_ID"));
                            documentaryVideoModel.setVIDEO_URL(objJson
                                    .getString("VIDEO_URL"));

                            subCategoryVideoList.add(documentaryVideoModel);

                        }

                        setAdapterForSubCat(position);

                    }else  if(successValue.equalsIgnoreCase("N")
                            || successValue.equalsIgnoreCase("Y")){

                        // if N, or Y with no related films - Video song => Show Play Item
                        // goto PlayVideo Intent

                        Intent intent = new Intent(getActivity(), PlayVideoActivity.class);
                        // Reached for "N", or "Y" with no entries; any other SUCCESS value skips
                        // both branches and nothing opens. The player receives the full list
                        // together with the tapped row's URL and index.
                        ArrayListDataExport arrayListDataExport = new ArrayListDataExport(recommendedAndPopularVideoModelArrayList);

                        Bundle bundle = new Bundle();
                        bundle.putSerializable("PLAY_VIDEO_LIST", arrayListDataExport);
                        bundle.putString("URL",recommendedAndPopularVideoModelArrayList.get(position).getVIDEO_URL());
                        bundle.putInt("POSITION", position);
                        intent.putExtras(bundle);

                        startActivity(intent);

                    }
                }
            } catch (JSONException e) {
                // JSON errors are only logged; the user sees no message.
                Log.e("Json Exception : ",""+e);
                e.printStackTrace();
            }

            super.onPostExecute(valueReturned);
        }

    }




}
