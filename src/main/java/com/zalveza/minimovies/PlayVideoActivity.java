/*
 * Plays one film from a list passed in the starting Intent and shows that list below the player,
 * so a tap on a row switches films. It also keeps like, dislike and view counts in step with a
 * server request task and a local database. onCreate reads the URL, list and index from the
 * extras, posts a delayed call to playvideo and starts a VIEW request. Like and dislike clicks
 * write the local row, send a LIKE or DISLIKE request and redraw the icons through setLikeDislike.
 * The fields listPosition and url are shared by the title, the icon code, the request task and the
 * offline download, so they must be set before any of those run. The position field carries the
 * playback time across pause, stop and recreation.
 */
package com.zalveza.minimovies;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.zalveza.minimovies.adapter.SerializedVideoAdapter;
import com.zalveza.minimovies.model.ArrayListDataExport;
import com.zalveza.minimovies.model.ExportVideoModel;
import com.zalveza.minimovies.model.LikeDislikeModel;
import com.zalveza.minimovies.utils.MiniMoviesToast;
import com.zalveza.minimovies.utils.Network;
import com.zalveza.minimovies.utils.SharedPreference.SharedPrefrence;
import com.zalveza.minimovies.utils.configuration.TaskFragment;
import com.zalveza.minimovies.utils.db.DatabaseHelper;
import com.zalveza.minimovies.utils.network.LikeDislikeViewsHttpRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayVideoActivity extends Activity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private VideoView videoView;
    private ProgressBar downloadProgressBar, progressBar;
    private MediaController mediaController;
    private ListView relatedVideoLV;
    private ImageView offlineButton;
    /**
     * Playback position in milliseconds. It is saved on pause, stop and state save, and used by
     * onResume and playvideo to seek.
     */
    private int position = 0;
    /**
     * Dialog built by showAddToFields; the playlist and watch-later cases in onClick cancel it, so
     * those clicks expect it to have been created and shown first.
     */
    private AlertDialog alertDialog;
    /**
     * Address of the current film, first from the URL extra and later from the tapped row's
     * VIDEO_URL; the offline download reads it too.
     */
    private String url;
    /**
     * Starts as an empty list so the adapter always gets a list; it is replaced by the
     * deserialized list when the extra is present.
     */
    private ArrayList<ExportVideoModel> playVideoArrayList;
    public static final int progress_bar_type = 0;
    private ArrayListDataExport arrayListDataExport;
    private LinearLayout offlineContainerLL;
    private TextView offlineTextTV;
    /**
     * Index into playVideoArrayList of the film on screen, set from the POSITION extra and by
     * onItemClick; every content id, title and request in this class is taken from the entry at
     * this index.
     */
    private int listPosition;
    private TaskFragment mTaskFragment;
    private static final String TAG_TASK_FRAGMENT = "task_fragment";
    /**
     * Local rows for the current content id, fetched fresh in the like and dislike handlers; only
     * element 0 is read.
     */
    private ArrayList<LikeDislikeModel> likeAndDislikeCheckLocal;
    /**
     * Set to the empty string before a request when no user id is stored, and passed to the
     * request task as its user.
     */
    private String user_id;
    /**
     * Latest like and dislike counts from a VIEW or LIKE reply, stored by updateLikeDislike.
     */
    private int like, dislike;
    private FrameLayout videoFrame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Order matters below: the list must be loaded before the title, adapter and icons read
        // from it, and the views must be found before the delayed playvideo runs.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_videos);
        relatedVideoLV = (ListView) findViewById(R.id.lv_list_of_related_video);
        playVideoArrayList = new ArrayList<ExportVideoModel>();
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Without extras url stays null, so playback and the icon setup are skipped, and
        // listPosition stays 0.
        if (bundle != null) {
            url = bundle.getString("URL");

            listPosition = bundle.getInt("POSITION");
            // A missing extra makes getList throw on null and a wrong type throws on the cast; in
            // both cases the catch prints the trace and the empty list from above is kept.
            try {
                arrayListDataExport = (ArrayListDataExport) bundle
                        .getSerializable("PLAY_VIDEO_LIST");
                playVideoArrayList = arrayListDataExport.getList();

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // onItemClick uses the tapped row's position as an index into this same list.
        SerializedVideoAdapter adapter = new SerializedVideoAdapter(
                playVideoArrayList, this);
        relatedVideoLV.setAdapter(adapter);

        relatedVideoLV.setOnItemClickListener(this);

        offlineContainerLL = (LinearLayout) findViewById(R.id.ll_offline_container);
        offlineContainerLL.setOnClickListener(this);

        offlineButton = (ImageView) findViewById(R.id.iv_offline);
        offlineButton.setOnClickListener(this);

        // Each of these ids is a case in onClick, which dispatches on the clicked view's id.
        findViewById(R.id.btn_like).setOnClickListener(this);
        findViewById(R.id.btn_dislike).setOnClickListener(this);
        findViewById(R.id.btn_add_to).setOnClickListener(this);
        findViewById(R.id.btn_share).setOnClickListener(this);
        findViewById(R.id.btn_comments).setOnClickListener(this);
        findViewById(R.id.btn_views_count).setOnClickListener(this);

        offlineTextTV = (TextView) findViewById(R.id.tv_offlineText);

        TextView nameofVideo = (TextView) findViewById(R.id.tv_name_of_video);
        nameofVideo.setText(playVideoArrayList.get(listPosition).getTITLE());

        // *************DownLoadingOperation***************//
        downloadProgressBar = (ProgressBar) findViewById(R.id.progress_bar_download);

        // The VIEW request is sent only when a connection is reported; a stored non-empty user id
        // is passed, otherwise the empty string.
        if (Network.isConnectedToInternet()) {
            if (SharedPrefrence.getUserId() != null
                    && (!(SharedPrefrence.getUserId()
                            .equalsIgnoreCase("")))) {
                getLikeViewsNetworkOperation(SharedPrefrence.getUserId(),
                        "VIEW");
            } else {
                user_id = "";
                getLikeViewsNetworkOperation(user_id, "VIEW");
            }
        }

        // VideoApp Coding
        videoView = (VideoView) findViewById(R.id.video_view);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);

        // Playback and the icon setup run only for a non-empty url.
        if (null != url && !(url.equalsIgnoreCase(""))) {

            if (null != videoView) {

                // A playing view is stopped and hidden first; in both branches the view is shown
                // and playvideo is called 100 ms later through a Handler bound to the main thread,
                // so the call runs after onCreate has returned.
                if (videoView.isPlaying()) {
                    videoView.stopPlayback();
                    videoView.setVisibility(View.GONE);
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            videoView.setVisibility(View.VISIBLE);
                            playvideo(url);
                        }
                    }, 100);

                } else {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            videoView.setVisibility(View.VISIBLE);
                            playvideo(url);
                        }
                    }, 100);

                }

            }

            // Icons come from the local database; any exception here, such as a CONTENT_ID that
            // does not parse as a number, is caught and ignored so playback is not affected.
            try {
                setLikeDislike(listPosition);
            } catch (Exception e) {
            }
        }

        // The download bar starts hidden; DownloadFileFromURL shows it in onPreExecute and hides
        // it in onPostExecute.
        downloadProgressBar.setVisibility(View.GONE);

    }

    /**
     * Draws the like and dislike icons for the entry at pos from the local row keyed by its
     * CONTENT_ID. With no row both plain icons are drawn at 35 by 35 pixels; with a row each icon
     * is green when its flag equals "1" ignoring case and plain otherwise, drawn at 45 by 45.
     * CONTENT_ID must parse as an int, otherwise NumberFormatException leaves the method.
     */
    private void setLikeDislike(int pos) {
        DatabaseHelper databaseHelper = new DatabaseHelper(this);
        ArrayList<LikeDislikeModel> likeDislikeModels = new ArrayList<LikeDislikeModel>();
        // likeDislikeModels is filled only when the database exists; the else branch below reads
        // its first element.
        if (databaseHelper.exists()) {
            likeDislikeModels = databaseHelper.fetchRowFromContentID(Integer
                    .parseInt(playVideoArrayList.get(pos).getCONTENT_ID()));
        }

        if (databaseHelper.isLikeDislikeEmpty(Integer.parseInt(playVideoArrayList
                .get(pos).getCONTENT_ID()))) {

            BitmapDrawable bitmap = (BitmapDrawable) getResources()
                    .getDrawable(R.drawable.like_icon);
            int h = bitmap.getBitmap().getHeight();
            int w = bitmap.getBitmap().getWidth();
            // setCompoundDrawables draws a drawable inside the bounds it already has, so setBounds
            // must run first; these sizes, not the bitmap's own height and width, decide the drawn
            // size.
            bitmap.setBounds(0, 0, 35, 35);
            ((Button) findViewById(R.id.btn_like)).setCompoundDrawables(bitmap,
                    null, null, null);

            BitmapDrawable dislikeBitmap = (BitmapDrawable) getResources()
                    .getDrawable(R.drawable.dislike_icon);
            h = dislikeBitmap.getBitmap().getHeight();
            w = dislikeBitmap.getBitmap().getWidth();
            dislikeBitmap.setBounds(0, 0, 35, 35);
            ((Button) findViewById(R.id.btn_dislike)).setCompoundDrawables(dislikeBitmap,
                    null, null, null);

        } else {
            // Only the first fetched row is read; a dislike flag of "1" picks the green icon and
            // any other value the plain one.
            if ((likeDislikeModels.get(0).getDislike().equalsIgnoreCase("1"))) {
                BitmapDrawable dislikeBitmap = (BitmapDrawable) getResources()
                        .getDrawable(R.drawable.dislike_green_icon);
                int h = dislikeBitmap.getBitmap().getHeight();
                int w = dislikeBitmap.getBitmap().getWidth();
                dislikeBitmap.setBounds(0, 0, 45, 45);
                ((Button) findViewById(R.id.btn_dislike)).setCompoundDrawables(
                        dislikeBitmap, null, null, null);
            } else {
                BitmapDrawable dislikeBitmap = (BitmapDrawable) getResources()
                        .getDrawable(R.drawable.dislike_icon);
                int h = dislikeBitmap.getBitmap().getHeight();
                int w = dislikeBitmap.getBitmap().getWidth();
                dislikeBitmap.setBounds(0, 0, 45, 45);
                ((Button) findViewById(R.id.btn_dislike)).setCompoundDrawables(
                        dislikeBitmap, null, null, null);
            }
            // Same rule for the like flag: "1" gives the green icon, anything else the plain one.
            if ((likeDislikeModels.get(0).getLike().equalsIgnoreCase("1"))) {

                BitmapDrawable likeBitmap = (BitmapDrawable) getResources()
                        .getDrawable(R.drawable.like_green_icon);
                int h = likeBitmap.getBitmap().getHeight();
                int w = likeBitmap.getBitmap().getWidth();
                likeBitmap.setBounds(0, 0, 45, 45);
                ((Button) findViewById(R.id.btn_like)).setCompoundDrawables(
                        likeBitmap, null, null, null);
            } else {

                BitmapDrawable likeBitmap = (BitmapDrawable) getResources()
                        .getDrawable(R.drawable.like_icon);
                int h = likeBitmap.getBitmap().getHeight();
                int w = likeBitmap.getBitmap().getWidth();
                likeBitmap.setBounds(0, 0, 45, 45);
                ((Button) findViewById(R.id.btn_like)).setCompoundDrawables(
                        likeBitmap, null, null, null);
            }
        }

        // Closed after drawing; onClick opens its own helper and closes it before calling this
        // method.
        databaseHelper.close();

    }

    // *****................************ AsyncTask Class For Like Dislike Views
    private void getLikeViewsNetworkOperation(String user_id, String type) {
        // An AsyncTask can execute only once, so each request builds a new task.
        new LikeDislikeViewsOperation(user_id, type).execute();
    }

    /**
     * Sends one VIEW, LIKE or DISLIKE request for the entry at listPosition and writes the
     * returned counts onto the like, dislike and views buttons. listPosition is read when
     * doInBackground runs, not when the task is created.
     */
    class LikeDislikeViewsOperation extends AsyncTask<Void, Void, String> {
        private ProgressDialog progressDialog;
        private String type;
        private String user_id;

        LikeDislikeViewsOperation(String user_id, String type) {
            this.type = type;
            this.user_id = user_id;
        }

        @Override
        protected void onPreExecute() {
            // The dialog is created and handed to the request helper but not shown here;
            // onPostExecute dismisses it only if it is showing.
            progressDialog = new ProgressDialog(PlayVideoActivity.this);
            progressDialog.setMessage("Loading Please Wait....");
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {

            String jsonStringFromUrl = "";
            // type is matched ignoring case; a value matching none of the three leaves the result
            // empty, which onPostExecute treats as a slow connection.
            if (type.equalsIgnoreCase("VIEW")) {
                // Sends the user id handed to the constructor: the stored one, or "" without one.
                jsonStringFromUrl = LikeDislikeViewsHttpRequest
                        .jsonResponseStringView(
                                playVideoArrayList.get(listPosition)
                                        .getCONTENT_ID(), "1", user_id,
                                progressDialog);
            } else if (type.equalsIgnoreCase("LIKE")) {
                // LIKE and DISLIKE requests pass the content id and "1" but not the user id held
                // by this task.
                jsonStringFromUrl = LikeDislikeViewsHttpRequest
                        .jsonResponseStringLike(playVideoArrayList.get(
                                listPosition).getCONTENT_ID(), "1",
                                progressDialog);
            } else if (type.equalsIgnoreCase("DISLIKE")) {
                jsonStringFromUrl = LikeDislikeViewsHttpRequest
                        .jsonResponseStringDislike(playVideoArrayList.get(
                                listPosition).getCONTENT_ID(), "1",
                                progressDialog);
            }

            return jsonStringFromUrl;
        }

        @Override
        protected void onPostExecute(String result) {
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            try {
                // A null or empty reply shows the slow-connection toast and leaves the labels
                // unchanged.
                if ((result != null) && (result.length() != 0)) {
                    JSONObject jsonObj = null;
                    jsonObj = new JSONObject(result.toString());
                    JSONArray jsonArray;
                    // The reply must be an object with a VIEWDETAILS array; each element's LIKE,
                    // DISLIKE and VIEW strings overwrite the labels, so with several elements the
                    // last wins. For example LIKE "12", DISLIKE "3" and VIEW "40" give Like(12),
                    // Dislike(3) and (40)Views....
                    jsonArray = jsonObj.getJSONArray("VIEWDETAILS");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject objJson = jsonArray.getJSONObject(i);
                        if (type.equalsIgnoreCase("VIEW")) {
                            (((Button) PlayVideoActivity.this
                                    .findViewById(R.id.btn_like)))
                                    .setText("Like("
                                            + objJson.getString("LIKE") + ")");
                            (((Button) PlayVideoActivity.this
                                    .findViewById(R.id.btn_dislike)))
                                    .setText("Dislike("
                                            + objJson.getString("DISLIKE")
                                            + ")");
                            (((Button) PlayVideoActivity.this
                                    .findViewById(R.id.btn_views_count)))
                                    .setText("("
                                            + objJson.getString("VIEW")
                                            + ")Views...");
                            // VIEW and LIKE replies also store the counts through
                            // updateLikeDislike; a DISLIKE reply only updates the labels.
                            updateLikeDislike(
                                    Integer.parseInt(objJson.getString("LIKE")),
                                    Integer.parseInt(objJson
                                            .getString("DISLIKE")));
                        } else if (type.equalsIgnoreCase("LIKE")) {
                            (((Button) PlayVideoActivity.this
                                    .findViewById(R.id.btn_like)))
                                    .setText("Like("
                                            + objJson.getString("LIKE") + ")");
                            (((Button) PlayVideoActivity.this
                                    .findViewById(R.id.btn_dislike)))
                                    .setText("Dislike("
                                            + objJson.getString("DISLIKE")
                                            + ")");
                            (((Button) PlayVideoActivity.this
                                    .findViewById(R.id.btn_views_count)))
                                    .setText("("
                                            + objJson.getString("VIEW")
                                            + ")Views...");
                            updateLikeDislike(
                                    Integer.parseInt(objJson.getString("LIKE")),
                                    Integer.parseInt(objJson
                                            .getString("DISLIKE")));
                            updateLikeDislike(
                                    Integer.parseInt(objJson.getString("LIKE")),
                                    Integer.parseInt(objJson
                                            .getString("DISLIKE")));
                        } else if (type.equalsIgnoreCase("DISLIKE")) {
                            (((Button) PlayVideoActivity.this
                                    .findViewById(R.id.btn_like)))
                                    .setText("Like("
                                            + objJson.getString("LIKE") + ")");
                            (((Button) PlayVideoActivity.this
                                    .findViewById(R.id.btn_dislike)))
                                    .setText("Dislike("
                                            + objJson.getString("DISLIKE")
                                            + ")");
                            (((Button) PlayVideoActivity.this
                                    .findViewById(R.id.btn_views_count)))
                                    .setText("("
                                            + objJson.getString("VIEW")
                                            + ")Views...");
                        }

                    }

                } else {
                    MiniMoviesToast.showShortToast("Internet Connection Is Slow");

                }
            } catch (JSONException e) {
                // Malformed JSON or a missing key stops the loop; labels already written by
                // earlier elements stay.
                Log.e("Json Exception : ", "" + e);
                e.printStackTrace();
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Shows the spinner, sets the title from listPosition, attaches a new MediaController anchored
     * to the view, loads videopath and seeks to position. The spinner is hidden and playback
     * starts only once the player reports it is prepared. It relies on progressBar, videoView and
     * playVideoArrayList having been set in onCreate.
     */
    public void playvideo(String videopath) {
        Log.e("entered", "playvide");
        try {

            progressBar.setVisibility(View.VISIBLE);
            TextView nameofVideo = (TextView) findViewById(R.id.tv_name_of_video);
            nameofVideo.setText(playVideoArrayList.get(listPosition).getTITLE());
            PlayVideoActivity.this.getWindow().setFormat(
                    PixelFormat.TRANSLUCENT);
            mediaController = new MediaController(PlayVideoActivity.this);
            mediaController.setAnchorView(videoView);
            mediaController.getKeepScreenOn();

            // Uri.parse does not check the string, so a bad path surfaces later as a playback
            // error rather than an exception here.
            Uri video = Uri.parse(videopath);
            videoView.setMediaController(mediaController);
            videoView.setVideoURI(video);
            // setVideoURI drops an earlier seek, so the saved position is sought again here.
            videoView.seekTo(position);
            // setVideoURI prepares the player asynchronously, and the listener is looked up when
            // preparation finishes, so setting it after the URI still catches the event.
            videoView
                    .setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            progressBar.setVisibility(View.GONE);
                            videoView.start();
                        }
                    });
        } catch (Exception e) {
            // Any exception hides the spinner and prints its message; nothing retries.
            progressBar.setVisibility(View.GONE);
            System.out.println("Video Play Error :" + e.getMessage());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Store current position.
        super.onSaveInstanceState(savedInstanceState);
        // Saved under "Position", the key onRestoreInstanceState reads back.
        savedInstanceState.putInt("Position", videoView.getCurrentPosition());
        videoView.pause();
    }

    /**
     * Runs after onStart and before onResume. The field set here is therefore the position
     * onResume and playvideo seek to after a recreation.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Get saved position.
        super.onRestoreInstanceState(savedInstanceState);
        position = savedInstanceState.getInt("Position");
        // The delayed playvideo posted in onCreate seeks to this same field again once it loads
        // the URI.
        videoView.seekTo(position);
    }

    @Override
    public void onBackPressed() {
        // Finishing still runs onPause, onStop and onDestroy, which save the position and stop
        // playback.
        finish();
    }

    /**
     * Dispatches clicks by view id for the buttons wired in onCreate and the dialog views built in
     * showAddToFields. Playlist entries and watch later only show a toast and cancel alertDialog;
     * the views and comments buttons only log.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // ids 0 to 3 are the playlist entries built in showAddToFields
            case 0:
                MiniMoviesToast.showLongToast("Added");
                alertDialog.cancel();
                break;
            case 1:

                MiniMoviesToast.showLongToast("Added");
                alertDialog.cancel();
                break;
            case 2:
                MiniMoviesToast.showLongToast("Added");
                alertDialog.cancel();
                break;
            case 3:
                MiniMoviesToast.showLongToast("Added");

                alertDialog.cancel();
                break;
            case R.id.tv_watch_later:
                MiniMoviesToast.showLongToast("Added");

                alertDialog.cancel();

                break;
            case R.id.btn_create_payList:
                MiniMoviesToast.showLongToast("PlayList Creating");

                break;
            case R.id.ll_offline_container:

                Log.e("Offline", "offline feature");
                // The file goes under the external storage root in cache/video/donotdelete; mkdirs
                // creates missing parent folders and its result is not checked before the download
                // starts.
                String PATH = Environment.getExternalStorageDirectory()
                        .toString() + "/cache/video/donotdelete";
                Log.v("LOG_TAG", "PATH: " + PATH);
                File file = new File(PATH);
                file.mkdirs();

                if (null != url && !(url.equals(""))) {
                    // The task's constructor switches the offline label and icon at once, before
                    // execute runs the background download.
                    new DownloadFileFromURL(PATH).execute(url);
                }
                break;
            case R.id.btn_like:
                // Like flow: with no local row and a connection, inserts like "1" and dislike "0",
                // then sends LIKE. With a row whose like flag is "0", sends LIKE and sets like to
                // "1" while keeping the stored dislike flag. A row already liked is left
                // unchanged. In every case the icons are redrawn from the database at the end.
                Log.e("Like", "Like");
                ArrayList<LikeDislikeModel> likeDislikeModels = new ArrayList<LikeDislikeModel>();
                DatabaseHelper databaseHelper = new DatabaseHelper(this);
                if (databaseHelper.exists()) {
                    Log.e("DB :", "created");
                    if (databaseHelper
                            .isLikeDislikeEmpty(Integer
                                    .parseInt(playVideoArrayList.get(
                                            listPosition).getCONTENT_ID()))) {
                        Log.e("Content_ID", "Not presented");
                        // When offline and no row exists, nothing is stored or sent, so the tap
                        // leaves no trace.
                        if (Network.isConnectedToInternet()) {
                            LikeDislikeModel likeDislikeModel = new LikeDislikeModel();
                            likeDislikeModel.setContent_id(Integer
                                    .parseInt(playVideoArrayList.get(
                                            listPosition).getCONTENT_ID()));
                            likeDislikeModel.setLike("1");
                            likeDislikeModel.setDislike("0");
                            databaseHelper.addLikeDislike(likeDislikeModel);

                            if (SharedPrefrence.getUserId() != null
                                    && (!(SharedPrefrence.getUserId()
                                            .equalsIgnoreCase("")))) {
                                getLikeViewsNetworkOperation(
                                        SharedPrefrence.getUserId(), "LIKE");
                            } else {
                                user_id = "";
                                getLikeViewsNetworkOperation(user_id, "LIKE");
                            }
                        }
                    } else {
                        likeAndDislikeCheckLocal = new ArrayList<LikeDislikeModel>();
                        likeAndDislikeCheckLocal = databaseHelper
                                .fetchRowFromContentID(Integer.parseInt(playVideoArrayList
                                        .get(listPosition).getCONTENT_ID()));

                        // A like flag other than "1" or "0" passes neither check and changes
                        // nothing.
                        if (!(likeAndDislikeCheckLocal.get(0).getLike()
                                .equalsIgnoreCase("1"))) {
                            if ((likeAndDislikeCheckLocal.get(0).getLike()
                                    .equalsIgnoreCase("0"))) {

                                // Both branches send the request and update the row; they differ
                                // only in the user id sent. No connectivity check is made on this
                                // path.
                                if (SharedPrefrence.getUserId() != null
                                        && (!(SharedPrefrence.getUserId()
                                                .equalsIgnoreCase("")))) {
                                    getLikeViewsNetworkOperation(
                                            SharedPrefrence.getUserId(),
                                            "LIKE");

                                    databaseHelper
                                            .updateRow(
                                                    Integer.parseInt(playVideoArrayList
                                                            .get(listPosition)
                                                            .getCONTENT_ID()),
                                                    "1",
                                                    likeAndDislikeCheckLocal
                                                            .get(0)
                                                            .getDislike());
                                    if ((likeAndDislikeCheckLocal.get(0)
                                            .getDislike()
                                            .equalsIgnoreCase("1"))) {
                                        if (dislike > 0) {
                                        }
                                    }

                                } else {
                                    user_id = "";
                                    getLikeViewsNetworkOperation(user_id,
                                            "LIKE");

                                    databaseHelper
                                            .updateRow(
                                                    Integer.parseInt(playVideoArrayList
                                                            .get(listPosition)
                                                            .getCONTENT_ID()),
                                                    "1",
                                                    likeAndDislikeCheckLocal
                                                            .get(0)
                                                            .getDislike());
                                    if ((likeAndDislikeCheckLocal.get(0)
                                            .getDislike()
                                            .equalsIgnoreCase("1"))) {
                                        if (dislike > 0) {
                                        }
                                    }
                                }
                            }
                        }

                    }

                } else {
                    Log.e("DB :", "Not created");
                }
                // Closed before setLikeDislike, which opens its own helper to redraw the icons.
                databaseHelper.close();
                setLikeDislike(listPosition);
                break;

            // Dislike flow mirrors the like flow with the flags swapped: a new row is stored with
            // like "0" and dislike "1", and an existing dislike flag of "0" becomes "1" with the
            // like flag kept.
            case R.id.btn_dislike:
                Log.e("Dislike", "Dislike");
                ArrayList<LikeDislikeModel> dislikeModels = new ArrayList<LikeDislikeModel>();
                DatabaseHelper dislikeDatabaseHelper = new DatabaseHelper(this);
                if (dislikeDatabaseHelper.exists()) {
                    Log.e("DB :", "created");
                    if (dislikeDatabaseHelper
                            .isLikeDislikeEmpty(Integer
                                    .parseInt(playVideoArrayList.get(
                                            listPosition).getCONTENT_ID()))) {
                        Log.e("Content_ID", "Not presented");
                        if (Network.isConnectedToInternet()) {
                            LikeDislikeModel likeDislikeModel = new LikeDislikeModel();
                            likeDislikeModel.setContent_id(Integer
                                    .parseInt(playVideoArrayList.get(
                                            listPosition).getCONTENT_ID()));
                            likeDislikeModel.setLike("0");
                            likeDislikeModel.setDislike("1");

                            dislikeDatabaseHelper.addLikeDislike(likeDislikeModel);
                            if (SharedPrefrence.getUserId() != null
                                    && (!(SharedPrefrence.getUserId()
                                            .equalsIgnoreCase("")))) {
                                getLikeViewsNetworkOperation(
                                        SharedPrefrence.getUserId(), "DISLIKE");
                            } else {
                                user_id = "";
                                getLikeViewsNetworkOperation(user_id, "DISLIKE");
                            }

                        }
                    } else {
                        likeAndDislikeCheckLocal = new ArrayList<LikeDislikeModel>();
                        likeAndDislikeCheckLocal = dislikeDatabaseHelper
                                .fetchRowFromContentID(Integer.parseInt(playVideoArrayList
                                        .get(listPosition).getCONTENT_ID()));

                        // A dislike flag other than "1" or "0" passes neither check and changes
                        // nothing.
                        if (!(likeAndDislikeCheckLocal.get(0).getDislike()
                                .equalsIgnoreCase("1"))) {
                            if ((likeAndDislikeCheckLocal.get(0).getDislike()
                                    .equalsIgnoreCase("0"))) {
                                if (SharedPrefrence.getUserId() != null
                                        && (!(SharedPrefrence.getUserId()
                                                .equalsIgnoreCase("")))) {
                                    getLikeViewsNetworkOperation(
                                            SharedPrefrence.getUserId(),
                                            "DISLIKE");

                                    dislikeDatabaseHelper.updateRow(Integer
                                            .parseInt(playVideoArrayList.get(
                                                    listPosition)
                                                    .getCONTENT_ID()),
                                            likeAndDislikeCheckLocal.get(0)
                                                    .getLike(), "1");
                                } else {
                                    user_id = "";
                                    getLikeViewsNetworkOperation(user_id,
                                            "DISLIKE");

                                    dislikeDatabaseHelper.updateRow(Integer
                                            .parseInt(playVideoArrayList.get(
                                                    listPosition)
                                                    .getCONTENT_ID()),
                                            likeAndDislikeCheckLocal.get(0)
                                                    .getLike(), "1");

                                    if ((likeAndDislikeCheckLocal.get(0)
                                            .getLike().equalsIgnoreCase("1"))) {
                                        if (like > 0) {
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    Log.e("DB :", "Not created");
                }
                dislikeDatabaseHelper.close();
                // Redraws the icons from the row as it now stands.
                setLikeDislike(listPosition);
                break;

            case R.id.btn_views_count:
                Log.e("Views", "no of views");
                break;

            case R.id.btn_comments:
                Log.e("All Comments", "all Comments");
                break;

            case R.id.btn_add_to:
                Log.e("add to", "add to");
                // Opens the playlist dialog; its rows and watch-later entry are handled back in
                // this method.
                showAddToFields("Add to :", "Add", "Create new playlist", "");
                break;

            case R.id.btn_share:
                shareVia();

                break;

        }
    }

    /**
     * Sends a plain-text subject and body through the system chooser, so the user picks the
     * receiving app.
     */
    private void shareVia() {
        Log.e("Share", "Share");
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Miny Movies");
        String shareBody = "Hi I have found this app more interesting.. its have lots of short movies of comedy, drama, relationships and much more.. Try it now for free - https://play.google.com/store/apps/details?id=com.zalveza.minimovies&hl=en";
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(shareIntent, "Share Via"));
    }

    private void networkHitLike() {
    }

    /**
     * Background Async Task to download file
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {

        /**
         * Folder the file is saved into; doInBackground joins it with the file name from the
         * response or the URL.
         */
        String localVideoPath;

        /**
         * The constructor runs on the caller's thread, here the main thread from onClick, so it
         * can change views: the offline label shows the adding text in green and the icon turns
         * green.
         */
        public DownloadFileFromURL(String localVideoPath) {
            this.localVideoPath = localVideoPath;
            getResources().getDrawable(R.drawable.offline_green_20x20);
            offlineTextTV.setText(R.string.text_adding);
            offlineTextTV.setTextColor(getResources()
                    .getColor(R.color.color_green));
            offlineButton.setImageDrawable(getResources().getDrawable(
                    R.drawable.offline_green_20x20));
        }

        /**
         * Before starting background thread Show Progress Bar
         * */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            downloadProgressBar.setVisibility(View.VISIBLE);

        }

        /**
         * Downloading file in background thread
         * */
        @Override
        protected String doInBackground(String... f_url) {
            int count;
            try {
                URL url = new URL(f_url[0]);
                HttpURLConnection httpConn = (HttpURLConnection) url
                        .openConnection();
                // getResponseCode sends the request; any code other than 200 skips the copy and
                // the method returns null.
                int responseCode = httpConn.getResponseCode();

                // always check HTTP response code first
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    String fileName = "";
                    String disposition = httpConn
                            .getHeaderField("Content-Disposition");
                    String contentType = httpConn.getContentType();
                    // getContentLength returns -1 when the server sends no length header.
                    int contentLength = httpConn.getContentLength();

                    if (disposition != null) {

                        // extract file name from header field

                        int index = disposition.indexOf("filename=");
                        if (index > 0) {
                            // Takes the value after "filename=" to the end of the header, less its
                            // quotes if it has any. For example, `attachment; filename="clip.mp4"`
                            // and `attachment; filename=clip.mp4` both yield "clip.mp4". When
                            // "filename=" is missing (or sits at index 0), fileName stays empty and
                            // the check below rejects it.
                            fileName = disposition.substring(index + 9).replace("\"", "");
                        }
                    } else {
                        // extract file name from URL

                        fileName = f_url[0].substring(
                                f_url[0].lastIndexOf("/") + 1,
                                f_url[0].length());

                    }
                    System.out.println("Content-Type = " + contentType);
                    System.out.println("Content-Disposition = " + disposition);
                    System.out.println("Content-Length = " + contentLength);
                    System.out.println("fileName = " + fileName);
                    String saveFilePath = localVideoPath + File.separator
                            + fileName;
                    File baseDir = new File(localVideoPath);
                    File saveFile = new File(saveFilePath);
                    // Both paths are made canonical before comparing, so "..", "." and symbolic
                    // links are resolved first. The separator is added to the base so a sibling
                    // such as "donotdelete2" does not pass the prefix test. For example, a file
                    // name of "../a.mp4" resolves outside the base directory and is rejected with
                    // an IOException, which the outer catch logs; the download then reports failure.
                    if (!saveFile.getCanonicalPath().startsWith(
                            baseDir.getCanonicalPath() + File.separator)) {
                        throw new IOException("Invalid file name: " + fileName);
                    }
                    // opens input stream from the HTTP connection
                    InputStream inputStream = httpConn.getInputStream();
                    // opens an output stream to save into file

                    FileOutputStream outputStream = new FileOutputStream(saveFile);

                    // Copies up to 1024 bytes per read and publishes a percentage after each one:
                    // with a content length of 2048000, a total of 512000 gives (512000 * 100) /
                    // 2048000 = 25. total is a long, so total * 100 does not overflow an int for
                    // files over about 21 MB.
                    byte data[] = new byte[1024];
                    long total = 0;
                    while ((count = inputStream.read(data)) != -1) {
                        Log.e("Downloading %", "" + total);
                        total += count;
                        // publishing the progress....
                        publishProgress("" + (int) ((total * 100) / contentLength));
                        // writing data to file

                        outputStream.write(data, 0, count);
                    }

                    // On success the output is flushed and both streams closed before the saved
                    // path is returned.
                    outputStream.flush();
                    outputStream.close();
                    inputStream.close();
                    return saveFilePath;
                }

            } catch (Exception e) {
                // Any failure, including the path check above, is logged and the method falls
                // through to return null.
                Log.e("Error: ", e.getMessage());

            }

            // Reached on a non-200 response as well as after a caught exception; onPostExecute
            // treats null as failure.
            return null;
        }

        /**
         * Updating progress bar
         * */
        @Override
        protected void onProgressUpdate(String... progress) {
            // setting progress percentage
            downloadProgressBar.setProgress(Integer.parseInt(progress[0]));

        }

        /**
         * After completing background task hide the progress bar
         * **/
        @Override
        protected void onPostExecute(String file_url) {
            // doInBackground returns the saved file's path, or null when the download failed.
            if (file_url != null) {
                // Success keeps the green state set by the constructor and changes the label to
                // the added text.
                MiniMoviesToast.showShortToast("Your video Added Offline");
                offlineTextTV.setText(R.string.text_added);
            } else {
                // Failure shows a toast and sets the label back to the save-offline text.
                MiniMoviesToast.showShortToast("Your video could not be added offline");
                offlineTextTV.setText(R.string.text_save_offline);
            }
            // The bar is hidden on both outcomes.
            downloadProgressBar.setVisibility(View.GONE);
        }

    }

    /************** END OF DOWNLOADING MANAGER *************/
    // ********************** List View Item Click Listener
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {

        // The parameter position is the tapped row; the playback field of the same name is reached
        // through this.
        listPosition = position;
        // A tapped film plays from its start.
        this.position = 0;
        // When offline, url, playback and the VIEW request stay as they were, but listPosition has
        // changed and the icons below are still redrawn for the new entry.
        if (Network.isConnectedToInternet()) {
            url = playVideoArrayList.get(listPosition).getVIDEO_URL();
            // Playing video

            if ((null != url && !(url.equalsIgnoreCase("")))) {
                if (null != videoView) {

                    // A playing film is stopped before the new one loads; playvideo then seeks to
                    // the position field, which is now 0.
                    if (videoView.isPlaying()) {
                        videoView.stopPlayback();
                        playvideo(url);
                    } else {
                        playvideo(url);
                    }

                }
            }
            if (SharedPrefrence.getUserId() != null
                    && (!(SharedPrefrence.getUserId().equalsIgnoreCase("")))) {
                getLikeViewsNetworkOperation(SharedPrefrence.getUserId(),
                        "VIEW");
            } else {
                user_id = "";
                getLikeViewsNetworkOperation(user_id, "VIEW");
            }
        }
        // Runs whether or not a connection was found, so the icons always follow listPosition.
        setLikeDislike(listPosition);
    }

    private void updateLikeDislike(int newLike, int newDislike) {
        // Stores the server counts from a VIEW or LIKE reply; the labels themselves are set by the
        // caller.
        like = newLike;
        dislike = newDislike;

    }

    @Override
    protected void onStop() {
        // The position is saved only while playing, so a video already paused keeps the time saved
        // in onPause.
        if (null != videoView) {
            if (null != videoView) {
                if (videoView.isPlaying()) {
                    this.position = videoView.getCurrentPosition();
                    videoView.pause();
                }
            }
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {

        if (null != videoView) {
            if (null != videoView) {
                // Stops playback when the activity is destroyed, which also covers finishing
                // through onBackPressed.
                videoView.stopPlayback();
            }
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        Log.d("Player", "onPause called");
        super.onPause();

        // Saves the current time before pausing so onResume can seek back to it.
        if (null != videoView && videoView.isPlaying()) {
            this.position = videoView.getCurrentPosition();
            videoView.pause();
        }
    }

    // on resume of the activity, start the video at its current time
    @Override
    public void onResume() {
        super.onResume();
        Log.d("Player", "onResume called");

        // On first launch this runs before the delayed playvideo from onCreate has loaded a URI;
        // playvideo seeks to the same position once it does.
        if (null != videoView) {
            videoView.seekTo(position);
            videoView.start();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        int height;
        int width;
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        height = displaymetrics.heightPixels;
        width = displaymetrics.widthPixels;

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

        }
    }

    /** Building Alert DIalog For ADD To */
    private void showAddToFields(String title, String message, String hint1,
            String hint2) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(title);
        alert.setIcon(R.drawable.ic_launcher);

        LayoutInflater layoutInflaterAndroid = LayoutInflater
                .from(this.getApplicationContext());
        View view = layoutInflaterAndroid.inflate(
                R.layout.alert_input_add_to_details, null);

        view.findViewById(R.id.tv_watch_later).setOnClickListener(this);
        view.findViewById(R.id.btn_create_payList).setOnClickListener(this);

        // The loop bound is inclusive, so i takes 0, 1 and 2 and three rows are added.
        for (int i = 0; i <= 2; i++) {
            LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            TextView tv = new TextView(this);
            tv.setLayoutParams(lparams);
            tv.setText((i + 1) + " :My Play List");
            tv.setTextColor(getResources().getColor(R.color.color_header));
            tv.setTextSize(16);
            tv.setPadding(0, 10, 10, 10);
            // Ids 0, 1 and 2 are what the first cases in onClick match; they are plain integers,
            // not layout ids.
            tv.setId(i);
            tv.setBackgroundResource(R.drawable.linear_list_selector_userprofile);

            // The divider shares the row's layout params, so it also spans the full width.
            View dividerView = new View(this);
            dividerView.setLayoutParams(lparams);
            dividerView.setX(2);
            dividerView.setBackgroundColor(getResources().getColor(
                    R.color.primary_white));

            (((LinearLayout) view.findViewById(R.id.ll_playList)))
                    .addView(tv);
            (((LinearLayout) view.findViewById(R.id.ll_playList)))
                    .addView(dividerView);

            tv.setOnClickListener(this);

        }

        alert.setView(view);
        // Kept in the field so onClick can cancel it after a choice; a tap outside also closes it.
        alertDialog = alert.create();
        alertDialog.setCanceledOnTouchOutside(true);

        alertDialog.show();

        view.findViewById(R.id.btn_create_payList).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    }
                });

    }

}
