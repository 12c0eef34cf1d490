/*
 * Shows a list of videos passed in through the fragment arguments and, when one is tapped, asks
 * the server for films related to it before opening PlayVideoActivity. onCreateView reads the
 * "TITLE" and "SubCat" arguments, picks the header image and binds the list. onItemClick checks
 * connectivity and starts a SubCategoryList task for the tapped row. That task fetches on a
 * background thread, then its onPostExecute parses the reply and either hands the related list to
 * setAdapterForSubCat or opens the player on this fragment's own list. The adapter and the task
 * share recommendedAndPopularVideoModelArrayList, and the task indexes it by the tapped position.
 */
package com.zalveza.minimovies.category_fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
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

import com.zalveza.minimovies.PlayVideoActivity;
import com.zalveza.minimovies.R;
import com.zalveza.minimovies.adapter.SerializedVideoAdapter;
import com.zalveza.minimovies.model.ArrayListDataExport;
import com.zalveza.minimovies.model.ExportVideoModel;
import com.zalveza.minimovies.utils.AppSettings;
import com.zalveza.minimovies.utils.MiniMoviesDialog;
import com.zalveza.minimovies.utils.MiniMoviesToast;
import com.zalveza.minimovies.utils.Network;
import com.zalveza.minimovies.utils.network.SubCategoryHttpRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PopularOrRecommendedFragment extends Fragment implements AdapterView.OnItemClickListener {
    private ListView recommendedOrPopularLV;
    private View         rootView;
    /**
     * Rows shown in the list; the tapped position indexes this same list when the task builds its
     * request and when it falls back to playing it.
     */
    private ArrayList<ExportVideoModel> recommendedAndPopularVideoModelArrayList;
    /**
     * Related films parsed from the last reply; a new list replaces it on every successful parse
     * and after each launch.
     */
    private ArrayList<ExportVideoModel> subCategoryVideoList;
    private String        jsonStringFromUrl;
    private String        title;
    private ArrayListDataExport arrayListDataExport;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_recommended_or_popular, container, false);
        // Starts empty so the adapter still gets a list if reading "SubCat" fails below.
        recommendedAndPopularVideoModelArrayList = new ArrayList<>();
        subCategoryVideoList = new ArrayList<>();

        Bundle bundle = getArguments();
        title = bundle.getString("TITLE");
        // Matching ignores case; any other title leaves the header image as the layout sets it.
        if (title.equalsIgnoreCase("Popular"))
            ((ImageView) rootView.findViewById(R.id.iv_recommended_or_popular)).setImageDrawable(getResources().
                    getDrawable(R.drawable.popular_button));
        else if (title.equalsIgnoreCase("Recommended"))
            ((ImageView) rootView.findViewById(R.id.iv_recommended_or_popular)).setImageDrawable(getResources().
                    getDrawable(R.drawable.recomemded_button));


        // A missing "SubCat" argument or one of another type throws here (a null holder or a
        // failed cast). The exception is caught, so the list stays the empty one made above and
        // the screen shows no rows.
        try {
            arrayListDataExport = (ArrayListDataExport) bundle.getSerializable("SubCat");
            recommendedAndPopularVideoModelArrayList = arrayListDataExport.getList();
        } catch (Exception e) {
            Log.e("Popular r Rec", "");
        }
        recommendedOrPopularLV = (ListView) rootView.findViewById(R.id.lv_recommended_or_popular);

        SerializedVideoAdapter adapter = new SerializedVideoAdapter(recommendedAndPopularVideoModelArrayList, getActivity());
        recommendedOrPopularLV.setAdapter(adapter);
        // The fragment handles taps itself; the row position, not the id, drives the request.
        recommendedOrPopularLV.setOnItemClickListener(this);
        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Connectivity is checked before starting the task; with no network only the dialog shows
        // and nothing is fetched.
        if (Network.isConnectedToInternet()) {
            networkOperation(AppSettings.SERVICE_URL.WHAT_TO_WATCH, position);
        } else {
            MiniMoviesDialog.showPositiveDialog(getResources().getString(R.string.ina_title), getResources().getString(R.string.ina_message), getResources().getString(R.string.ina_ok), getActivity());
        }
    }

    private void networkOperation(String url, int pos) {
        // The task builds its request from the row at pos.
        new SubCategoryList(pos).execute();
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
            // The player starts at index 0, so URL and POSITION both point at the first related
            // film.
            bundle.putString("URL", subCategoryVideoList.get(0).getVIDEO_URL());
            bundle.putInt("POSITION", 0);
            intent.putExtras(bundle);
            startActivity(intent);
            // The bundle already holds the wrapper built from the old list, so swapping in a fresh
            // list here leaves what the player receives untouched and starts the next reply from
            // empty.
            subCategoryVideoList = new ArrayList<>();
        } else {
            MiniMoviesDialog.showPositiveDialog(getResources().getString(R.string.ina_title), getResources().getString(R.string.ina_message), getResources().getString(R.string.ina_ok), getActivity());
        }
    }

    /**
     * One task per tap: it shows a cancelable progress dialog, fetches the related list for the
     * row at position, then decides which list to play.
     */
    class SubCategoryList extends AsyncTask<Void, Void, String> {
        private ProgressDialog progressDialog;
        private String         jsonStringFromUrl;
        /**
         * Index into recommendedAndPopularVideoModelArrayList fixed at tap time; it selects the
         * category id and title sent to the server and the fallback start position.
         */
        private int position;

        public SubCategoryList(int position) {
            this.position = position;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(getActivity());
            if (progressDialog != null || progressDialog != null) {
                progressDialog.setMessage("Loading Please Wait....");
                progressDialog.setCancelable(true);
                progressDialog.show();
                // Back closes the dialog and drops the request, so no player opens after it.
                progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        cancel(true);
                    }
                });
            }
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            jsonStringFromUrl = "";

            // The tapped row's category id and title go to the request together with the progress
            // dialog; the returned string is handed to onPostExecute.
            jsonStringFromUrl = SubCategoryHttpRequest.jsonResponseString(AppSettings.SERVICE_URL.SUB_CAT_LIST,
                    recommendedAndPopularVideoModelArrayList.get(position).getCATEGORY_ID(), recommendedAndPopularVideoModelArrayList.get(position).getTITLE(),
                    progressDialog);

            return jsonStringFromUrl;
        }

        @Override
        protected void onPostExecute(String result) {
            // The fragment has left its activity (Back, rotation): nothing is shown or opened.
            if (!isAdded()) {
                return;
            }
            // Dismissed before parsing so the dialog is gone whichever branch follows, including a
            // JSON error.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            try {
                // A null or empty reply counts as a slow connection: a toast shows and no player
                // opens.
                if (result != null && result.length() != 0) {
                    // Malformed JSON, a missing SUCCESS key, or a "Y" reply without LISTOFCONTENT
                    // throws JSONException into the catch below, which only logs, so nothing
                    // opens. With "N" the && stops early, so LISTOFCONTENT need not exist.
                    JSONObject mainJson = new JSONObject(result);
                    // SUCCESS "Y" plays the fetched related list from its first item. "N", or "Y"
                    // with no related films, plays this fragment's own list from the tapped
                    // position. Any other value ends here without opening anything.
                    if (mainJson.getString("SUCCESS").equalsIgnoreCase("Y")
                            && mainJson.getJSONArray("LISTOFCONTENT").length() > 0) {
                        JSONArray jsonArray = mainJson.getJSONArray("LISTOFCONTENT");
                        subCategoryVideoList = new ArrayList<>();
                        // Every item must carry all eight keys. One missing key throws out of the
                        // loop, setAdapterForSubCat is never reached, and the partly built list
                        // stays in the field until the next parse replaces it.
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
                        // The related list is non-empty here, which setAdapterForSubCat relies on;
                        // it checks connectivity again before launching.
                        setAdapterForSubCat(position);
                    } else if (mainJson.getString("SUCCESS").equalsIgnoreCase("N")
                            || mainJson.getString("SUCCESS").equalsIgnoreCase("Y")) {
                        // Example: tapping row 3 with reply "N" sends the whole list, the URL of
                        // row 3 and POSITION 3, so the player starts where the user tapped.
                        Intent intent = new Intent(getActivity(), PlayVideoActivity.class);
                        ArrayListDataExport arrayListDataExportItem = new ArrayListDataExport(recommendedAndPopularVideoModelArrayList);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("PLAY_VIDEO_LIST", arrayListDataExportItem);
                        bundle.putString("URL", recommendedAndPopularVideoModelArrayList.get(position).getVIDEO_URL());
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
