/*
 * Runs one server search for the query passed in the SearchQuery extra and lists the matches.
 * onCreate hides the action bar and starts NetworkSearchOperation when the device is online,
 * otherwise it shows a no-connection dialog. The task shows a non-cancelable progress dialog,
 * fetches JSON off the main thread, appends each SEARCHRELATEDDATA entry to searchResultList as an
 * ExportVideoModel and binds the list to the ListView. Tapping a row hands the whole list, the
 * row's video URL and its position to PlayVideoActivity; back and home restart MainActivity on a
 * cleared task.
 */
package com.zalveza.minimovies;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.zalveza.minimovies.adapter.CategoryVideoAdapter;
import com.zalveza.minimovies.model.ArrayListDataExport;
import com.zalveza.minimovies.model.ExportVideoModel;
import com.zalveza.minimovies.utils.MiniMoviesDialog;
import com.zalveza.minimovies.utils.MiniMoviesToast;
import com.zalveza.minimovies.utils.Network;
import com.zalveza.minimovies.utils.network.CategoryHttpRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchResultsActivity extends ActionBarActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Shared with NetworkSearchOperation: it is created in onPreExecute and dismissed by
     * onPostExecute, onBackPressed or onDestroy, whichever runs first.
     */
    private ProgressDialog pDialog;
    /**
     * Kept so that onDestroy can cancel the running search.
     */
    private AsyncTask<String, Void, String> searchOperation;
    private String searchKey;
    private ArrayList<ExportVideoModel> subCategoryVideoList;
    /**
     * Filled by the task and read by the adapter and by onItemClick, so a row's list position is
     * also its index here.
     */
    private ArrayList<ExportVideoModel> searchResultList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        //get the intent
        searchKey = getIntent().getStringExtra("SearchQuery");
        searchResultList = new ArrayList<>();

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(this);
        ((Button) findViewById(R.id.btn_home)).setOnClickListener(this);
        ((Button) findViewById(R.id.btn_home)).setTransformationMethod(null);
        // Get the intent, verify the action and get the query
        Intent intent = getIntent();
        handleIntent(intent);
        if (Network.isConnectedToInternet()) {
            // doInBackground ignores its parameters and reads searchKey instead, so searchKey has
            // to be assigned above before this call.
            searchOperation = new NetworkSearchOperation().execute(new String[0]);
        } else {
            MiniMoviesDialog.showPositiveDialog(getResources().getString(R.string.ina_title), getResources().getString(R.string.ina_message), getResources().getString(R.string.ina_ok), this);
        }
    }

    @Override
    protected boolean onPrepareOptionsPanel(View view, Menu menu) {


        return super.onPrepareOptionsPanel(view, menu);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {

        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            showResults(query);
        }
    }

    private void showResults(String query) {

    }

    @Override
    public void onBackPressed() {
        // If the progress dialog is still showing, back only dismisses it; the search task is not
        // cancelled.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        } else {
            // Otherwise MainActivity becomes the root of a fresh task with the stack cleared, so
            // leaving the search always lands on the home screen.
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // The home button and the back arrow both restart MainActivity on a cleared task,
            // without the dialog check that onBackPressed makes.
            case R.id.btn_home:
                Intent intent = new Intent(this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                break;
            case R.id.iv_back:
                Intent backIntent = new Intent(this, MainActivity.class);
                backIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(backIntent);
                finish();
                break;
        }


    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The full result list goes to the player, wrapped in ArrayListDataExport so it can travel
        // in the bundle as a Serializable, along with the chosen row's URL and its POSITION as an
        // index into that list.
        Intent intent = new Intent(this, PlayVideoActivity.class);
        ArrayListDataExport arrayListDataExport = new ArrayListDataExport(searchResultList);
        Bundle bundle = new Bundle();
        bundle.putSerializable("PLAY_VIDEO_LIST", arrayListDataExport);
        bundle.putString("URL", searchResultList.get(position).getVIDEO_URL());
        bundle.putInt("POSITION", position);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void setAdapter() {
        CategoryVideoAdapter adapter = new CategoryVideoAdapter(searchResultList, this);
        ((ListView) findViewById(R.id.lv_search_video)).setAdapter(adapter);
        ((ListView) findViewById(R.id.lv_search_video)).setOnItemClickListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The search ends with the screen: no result arrives later, and the dialog's window goes.
        if (searchOperation != null) {
            searchOperation.cancel(true);
        }
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        super.onDestroy();
    }

    class NetworkSearchOperation extends AsyncTask<String, Void, String> {
        private String jsonStringFromUrl;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(SearchResultsActivity.this);
            if ((pDialog != null || pDialog != null)) {
                pDialog.setMessage("Loading...");
                // Marked not cancelable, so neither an outside touch nor the back key closes it
                // while loading.
                pDialog.setCancelable(false);
                pDialog.show();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            // Runs off the main thread using the key read in onCreate; the dialog is passed along
            // to the request.
            jsonStringFromUrl = CategoryHttpRequest.jsonResponseSearch(searchKey, pDialog);
            return jsonStringFromUrl;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if ((pDialog != null && pDialog.isShowing())) {
                pDialog.dismiss();
            }
            if (result != null && result.length() != 0) {
                // The search button is revealed for any non-empty reply, before parsing decides
                // whether anything matched.
                findViewById(R.id.iv_search_btn).setVisibility(View.VISIBLE);
                try {
                    JSONObject jObject = new JSONObject(result);
                    // STATUS Y loads results and N shows a not-found dialog, both compared
                    // ignoring case; for any other value nothing is added, but the adapter is
                    // still set.
                    if (jObject.getString("STATUS").equalsIgnoreCase("Y")) {
                        JSONArray array = jObject.getJSONArray("SEARCHRELATEDDATA");
                        JSONObject objJson;
                        for (int i = 0; i < array.length(); i++) {
                            objJson = array.getJSONObject(i);
                            ExportVideoModel searchResult = new ExportVideoModel();
                            searchResult.setCONTENT_ID(objJson.getString("CONTENT_ID"));
                            searchResult.setTITLE(objJson.getString("TITLE"));
                            searchResult.setDESCRIPTION(objJson.getString("DESCRIPTION"));
                            searchResult.setPOSTER(objJson.getString("POSTER"));
                            searchResult.setPUBLISH_DATE(objJson.getString("PUBLISH_DATE"));
                            searchResult.setVIDEO_LENGTH(objJson.getString("VIDEO_LENGTH"));
                            searchResult.setCATEGORY_ID(objJson.getString("CATEGORY_ID"));
                            searchResult.setVIDEO_URL(objJson.getString("VIDEO_URL"));
                            // Results are appended, so a run that fails partway keeps the rows
                            // added before the failure in the list.
                            searchResultList.add(searchResult);
                        }
                    } else if (jObject.getString("STATUS").equalsIgnoreCase("N")) {
                        MiniMoviesDialog.showPositiveDialog("Miny Movies", "Search not found again try with relevant data", "Ok", SearchResultsActivity.this);
                    }
                    // Runs for Y, N and any other status, so an N reply binds an empty list.
                    setAdapter();

                } catch (JSONException e) {
                    // A parse error, including a missing key in any entry, skips setAdapter, so
                    // nothing is listed even if some rows were added; the only record is a log
                    // line.
                    Log.e("Exception occurred :", "" + e);

                }
            } else {
                // A null or empty reply is reported as a slow connection, and the list stays
                // unbound.
                MiniMoviesToast.showShortToast("Internet Connection Is Slow");
            }
        }

    }


}
