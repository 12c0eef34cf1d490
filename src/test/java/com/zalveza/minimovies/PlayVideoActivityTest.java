/*
 * Tests PlayVideoActivity by launching MainActivity, picking a category in the drawer, tapping a
 * row and following the intent it starts. Checks read the player's views, the video shadow, the
 * vote row kept in DatabaseHelper and totals fetched straight from the server's like/dislike JSON.
 * Label checks compare the on-screen buttons with a label rebuilt from those server totals, so
 * they pass only once the player shows what the server holds. Tests that vote each use their own
 * film, so server totals read before a tap give the expected change.
 */
package com.zalveza.minimovies;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.zalveza.minimovies.model.LikeDislikeModel;
import com.zalveza.minimovies.utils.SharedPreference.SharedPrefrence;
import com.zalveza.minimovies.utils.db.DatabaseHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The player: playback, counts and related films; like and dislike; Add to, share
 * and offline. Each film whose votes change is used by one test only.
 */
public class PlayVideoActivityTest extends AppTest {

    /**
     * Drawer positions of the category tabs; open taps the drawer at this position, so each value
     * must match the slider menu's order.
     */
    private static final int COMEDY = 1, DRAMA = 2, THRILLER = 4, HORROR = 5, RELATIONSHIPS = 6;

    @Test
    public void playsTheFilmShowsItsCountsAndSwitchesToATappedRelatedFilm() throws Exception {
        PlayVideoActivity player = open(DRAMA, R.id.lv_drama_video, 0);
        assertEquals("Monsoon Station Part 1", text(player, R.id.tv_name_of_video));
        // The views label is checked for its ")Views..." ending, which only appears once the
        // counts have been filled in.
        waitUntil("the counts", () -> text(player, R.id.btn_views_count).endsWith(")Views..."));
        assertEquals(countsLabel("1011"), labels(player));

        VideoView videoView = (VideoView) player.findViewById(R.id.video_view);
        ShadowVideoView video = shadowOf(videoView);
        waitUntil("the video", () -> video.getVideoURIString() != null);
        assertEquals(filmUrl("1011"), video.getVideoURIString());
        View spinner = player.findViewById(R.id.progress_bar);
        assertEquals(View.VISIBLE, spinner.getVisibility());
        // Pausing first means the START state seen afterwards can only come from the prepared
        // callback.
        videoView.pause(); // so that only the prepared callback can start it
        video.getOnPreparedListener().onPrepared(null); // the device's player reports it prepared
        assertEquals(View.GONE, spinner.getVisibility());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        // Row 1 of the related list is the film's second part; title and video change on this same
        // player, since the same views and shadow are checked.
        related(player).performItemClick(null, 1, 1);
        assertEquals("Monsoon Station Part 2", text(player, R.id.tv_name_of_video));
        assertEquals(filmUrl("1012"), video.getVideoURIString());
        waitUntil("the related film's counts", () -> labels(player).equals(countsLabel("1012")));
    }

    @Test
    public void likeAndDislikeStoreTheVoteSendItAndShowTheServersCounts() throws Exception {
        PlayVideoActivity player = open(COMEDY, R.id.lv_comedy_video, 2);
        assertEquals("Uncle Ramu Takes a Selfie", text(player, R.id.tv_name_of_video));
        int[] before = counts("1006");

        player.findViewById(R.id.btn_like).performClick();
        // Waits for both the labels to match the server and the server's like total to rise by
        // one, so the vote's request has completed before the asserts.
        waitUntil("the like", () -> labels(player).equals(countsLabel("1006")) && counts("1006")[0] == before[0] + 1);
        // The local row holds like 1 and dislike 0 for film 1006.
        assertVote(player, "1006", "1", "0");
        assertEquals(R.drawable.like_green_icon, icon(player, R.id.btn_like));
        assertEquals(R.drawable.dislike_icon, icon(player, R.id.btn_dislike));

        // Row 0 of the related list here is film 1004, a film not yet voted on.
        related(player).performItemClick(null, 0, 0);
        waitUntil("the other film's counts", () -> labels(player).equals(countsLabel("1004")));
        int[] other = counts("1004");
        // A dislike turns only the dislike icon green and leaves like plain.
        player.findViewById(R.id.btn_dislike).performClick();
        waitUntil("the dislike", () -> labels(player).equals(countsLabel("1004")) && counts("1004")[1] == other[1] + 1);
        assertVote(player, "1004", "0", "1");
        assertEquals(R.drawable.dislike_green_icon, icon(player, R.id.btn_dislike));
        assertEquals(R.drawable.like_icon, icon(player, R.id.btn_like));
    }

    @Test
    public void aVoteIsSentOnceAndHoldsWhenTheFilmIsOpenedAgain() throws Exception {
        PlayVideoActivity player = open(HORROR, R.id.lv_horror_video, 0);
        int[] before = counts("1007");
        // Each button is tapped twice; later the server totals must show one like and one dislike,
        // and both icons stay green, so a like does not clear a dislike.
        player.findViewById(R.id.btn_like).performClick();
        player.findViewById(R.id.btn_like).performClick();
        player.findViewById(R.id.btn_dislike).performClick();
        player.findViewById(R.id.btn_dislike).performClick();
        requestsDone();

        // Reopening from the same intent makes the player rebuild the vote state from what it
        // stored.
        PlayVideoActivity again = follow(PlayVideoActivity.class, player.getIntent());
        assertEquals(R.drawable.like_green_icon, icon(again, R.id.btn_like));
        assertEquals(R.drawable.dislike_green_icon, icon(again, R.id.btn_dislike));
        // These taps on the reopened player must not be sent again: each server total rose by
        // exactly one across the whole test.
        again.findViewById(R.id.btn_like).performClick();
        again.findViewById(R.id.btn_dislike).performClick();
        requestsDone();
        int[] after = counts("1007");
        assertEquals(before[0] + 1, after[0]);
        assertEquals(before[1] + 1, after[1]);
        assertVote(again, "1007", "1", "1");
    }

    @Test
    public void addToListsThePlayListsAndWatchLaterAndEachAddsAndCloses() {
        PlayVideoActivity player = open(RELATIONSHIPS, R.id.lv_relationship_video, 0);
        // Rows 0 to 2 are the three play lists and row 3 is Watch later; the dialog is reopened on
        // each pass because every pick closes it.
        for (int row = 0; row <= 3; row++) {
            player.findViewById(R.id.btn_add_to).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            ViewGroup playLists = (ViewGroup) dialog.findViewById(R.id.ll_playList);
            // Play lists sit at even child indexes 0, 2 and 4, so row * 2 picks the row-th list.
            assertEquals("1 :My Play List", ((TextView) playLists.getChildAt(0)).getText().toString());
            assertEquals("2 :My Play List", ((TextView) playLists.getChildAt(2)).getText().toString());
            assertEquals("3 :My Play List", ((TextView) playLists.getChildAt(4)).getText().toString());
            TextView watchLater = (TextView) dialog.findViewById(R.id.tv_watch_later);
            assertEquals("Watch later", watchLater.getText().toString());

            // Clearing toasts makes sure the "Added" checked below comes from this pick and not an
            // earlier pass.
            ShadowToast.reset();
            (row < 3 ? playLists.getChildAt(row * 2) : watchLater).performClick();
            idle();
            assertEquals("Added", ShadowToast.getTextOfLatestToast());
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void shareHandsTheShareTextToTheChooser() {
        PlayVideoActivity player = open(RELATIONSHIPS, R.id.lv_relationship_video, 1);
        player.findViewById(R.id.btn_share).performClick();
        // The share tap starts a chooser that wraps the plain-text send intent.
        Intent chooser = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("Hi I have found this app more interesting.. its have lots of short movies of comedy, drama, "
                + "relationships and much more.. Try it now for free - "
                + "https://play.google.com/store/apps/details?id=com.zalveza.minimovies&hl=en",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void offlineDownloadsTheFilmUnderItsOwnNameIntoStorage() throws Exception {
        PlayVideoActivity player = open(THRILLER, R.id.lv_thriller_video, 1);
        // The film is saved under its content id, 1015, in this folder under external storage.
        File saved = new File(Environment.getExternalStorageDirectory(), "cache/video/donotdelete/1015.mp4");
        assertTrue(saved.mkdirs()); // a folder in the way: the film can't be written
        player.findViewById(R.id.ll_offline_container).performClick();
        // After the failed write the label goes back to the save-offline text.
        waitUntil("the failed download", () -> text(player, R.id.tv_offlineText).equals(player.getString(R.string.text_save_offline)));
        assertEquals("Your video could not be added offline", ShadowToast.getTextOfLatestToast());
        // Removing the blocking folder lets the second attempt write the file; the parent folders
        // made by mkdirs stay.
        assertTrue(saved.delete());

        player.findViewById(R.id.ll_offline_container).performClick();
        // The label switches to the adding text right after the tap, before the download ends.
        assertEquals(player.getString(R.string.text_adding), text(player, R.id.tv_offlineText));
        waitUntil("the download", () -> text(player, R.id.tv_offlineText).equals(player.getString(R.string.text_added)));
        assertEquals("Your video Added Offline", ShadowToast.getTextOfLatestToast());
        // The saved file must match the server's media file byte for byte.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/media/1015.mp4")), Files.readAllBytes(saved.toPath()));
    }

    // ------------------------------------------------------------------ helpers

    /**
     * Opens the home tab at tabPosition, taps its row and follows the player it starts.
     */
    private static PlayVideoActivity open(int tabPosition, int listId, int row) {
        // Saves a user id before launch, as these tests use the home screen of a registered user.
        SharedPrefrence.saveUserId("919876543210");
        MainActivity main = launch(MainActivity.class);
        ((ListView) main.findViewById(R.id.list_slidermenu)).performItemClick(null, tabPosition, tabPosition);
        // The category list fills in asynchronously. The wait goes on until it holds more than row
        // items, so the tap below has a row to hit; for example, row 2 needs at least 3 items.
        waitUntil("the category list", () -> {
            ListView list = (ListView) main.findViewById(listId);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() > row;
        });
        shadowOf((ListView) main.findViewById(listId)).performItemClick(row);
        // getNextStartedActivity removes the intent it returns, so the one-element array keeps the
        // value the lambda found instead of reading it again.
        Intent[] started = new Intent[1];
        waitUntil("the player", () -> (started[0] = shadowOf(main).getNextStartedActivity()) != null);
        return follow(PlayVideoActivity.class, started[0]);
    }

    private static ListView related(PlayVideoActivity player) {
        return (ListView) player.findViewById(R.id.lv_list_of_related_video);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String labels(PlayVideoActivity player) {
        // Joins the like, dislike and views labels with spaces, in the same order countsLabel
        // builds them.
        return text(player, R.id.btn_like) + " " + text(player, R.id.btn_dislike) + " "
                + text(player, R.id.btn_views_count);
    }

    /** The resource id of the icon drawn at the left of a vote button. */
    private static int icon(Activity activity, int buttonId) {
        // Index 0 of the compound drawables is the left one.
        return shadowOf(((Button) activity.findViewById(buttonId)).getCompoundDrawables()[0]).getCreatedFromResId();
    }

    private static void assertVote(Activity activity, String id, String like, String dislike) {
        DatabaseHelper db = new DatabaseHelper(activity);
        // Takes the first stored row for the numeric content id, for example "1006" becomes 1006.
        LikeDislikeModel vote = db.fetchRowFromContentID(Integer.parseInt(id)).get(0);
        // Joining both values lets one assert check them; like "1" and dislike "0" give "10".
        assertEquals(like + dislike, vote.getLike() + vote.getDislike());
    }

    /** The server's {likes, dislikes, views} for a film, read without counting a view. */
    private static int[] counts(String id) {
        try {
            // The totals are in the first object of the VIEWDETAILS array.
            JSONObject c = new JSONObject(get("/~portal/cmsui/json/likedislikejson.php?content_id=" + id))
                    .getJSONArray("VIEWDETAILS").getJSONObject(0);
            return new int[] {c.getInt("LIKE"), c.getInt("DISLIKE"), c.getInt("VIEW")};
        } catch (Exception e) {
            // Rethrowing as AssertionError fails the test and lets lambdas call this without a
            // throws clause.
            throw new AssertionError(e);
        }
    }

    private static String countsLabel(String id) {
        int[] c = counts(id);
        // For totals {3, 1, 20} this gives "Like(3) Dislike(1) (20)Views...", the form the
        // player's labels take.
        return "Like(" + c[0] + ") Dislike(" + c[1] + ") (" + c[2] + ")Views...";
    }

    private static String filmUrl(String id) {
        return "http://" + server.address() + "/media/" + id + ".mp4";
    }

    private static String get(String path) throws Exception {
        // Reads the whole body as UTF-8; the try closes the stream even if reading fails.
        try (InputStream in = new URL("http://" + server.address() + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
