/*
 * Search results screen that sets up the action bar and starts one background download when a
 * network is available. It reads the query from the "SearchQuery" intent extra into a static field
 * and appends it to searchUrl. DownloadSearchResults shows a non-cancelable progress dialog while
 * it runs. On the main thread it then looks for the SEARCHRELATEDDATA array in the returned text,
 * and reports an empty result or a parse failure with toasts.
 */
package com.zalveza.minymovies;

import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalveza.minimovies.model.ExportVideoModel;
import com.zalveza.minimovies.utils.Network;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchResults extends ActionBarActivity {

    private TextView headingText;
    /**
     * Static, so it is shared by every instance and overwritten by each onCreate.
     */
    private static String query;
    private String jsonStringFromUrl;
    private ListView listView;
    private static final String jsonArrayName = "SEARCHRELATEDDATA";
    /**
     * The query is concatenated directly after content_id= with no encoding step.
     */
    private static final String searchUrl = "http://videosearch.example/app/webroot/jsonsearch/searchresult.php?content_id=";
    ArrayList<ExportVideoModel> searchResultList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the recommended/popular layout and its list view.
        setContentView(R.layout.fragment_recommended_or_popular);
        listView = (ListView) findViewById(R.id.lv_recommended_or_popular);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.color_header)));
        // Null when the extra is absent; the concatenation below then yields content_id=null.
        query = getIntent().getStringExtra("SearchQuery");
        // The layout holds no heading text view, so the heading is the action bar's title.
        getSupportActionBar().setTitle("Search Results");
        // Any exception during setup is only logged, so the screen stays open with an empty list.
        try {

            if (Network.isNetworkAvailable(this)) {
                new DownloadSearchResults().execute(searchUrl + query);
            } else {
                showToast("No Internet Connection..Please connect!!");
            }

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                }
            });

        } catch (Exception e) {
            Log.e("Exception occurred", "Inside SearchResults " + e);
        }
    }

    private void setAdapterToListView() {
    }

    class DownloadSearchResults extends AsyncTask<String, Void, String> {

        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(SearchResults.this);
            pDialog.setMessage("Please Wait...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Hands back the activity's jsonStringFromUrl field as the result.
            return jsonStringFromUrl;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
            // A null or empty result gives the slow-connection toast and no parsing.
            if (s != null && s.length() != 0) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Throws JSONException if the key is missing or is not an array, which leads
                    // to the two toasts below.
                    JSONArray contentArray = jsonObject.getJSONArray(jsonArrayName);

                } catch (JSONException e) {
                    Log.e("JsonException occurred:", "Inside Home Fragment" + e);
                    // The long toast is queued first and the short toast follows it.
                    showToast("No content available for the requested query");
                    showShortToast("Please try with other data");
                } catch (Exception e) {
                    Log.e("Exception occurred", " Inside Home Fragment " + e);
                }
            } else {
                showToast("Very slow connection..Please check your connection!!");
            }
        }
    }

    private void showToast(String message) {
        // Uses the activity as context; shown for Toast.LENGTH_LONG.
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    private void showShortToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
