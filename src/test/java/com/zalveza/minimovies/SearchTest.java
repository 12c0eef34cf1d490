package com.zalveza.minimovies;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.zalveza.minimovies.model.ArrayListDataExport;
import com.zalveza.minimovies.model.ExportVideoModel;
import com.zalveza.minimovies.utils.SharedPreference.SharedPrefrence;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Search: a query from the home screen's search field, its results, and the ways back home.
 */
public class SearchTest extends AppTest {

    @Test
    public void queryFromHomeListsMatchesAndARowPlaysWithTheResults() throws Exception {
        SharedPrefrence.saveUserId("919876543210");
        likeAFilm(); // with none liked, home's What To Watch opens the popular list on its own
        MainActivity home = launch(MainActivity.class);
        EditText field = home.findViewById(R.id.et_search);
        field.setText("chai");
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertEquals("chai", shadowOf(home).getNextStartedActivity().getStringExtra("SearchQuery"));
        assertNull("one Enter key press opens one search", shadowOf(home).getNextStartedActivity());

        SearchResultsActivity search = follow(SearchResultsActivity.class, query(home, "station"));
        assertNull(shadowOf(home).getNextStartedActivity());
        ListView list = results(search);
        waitUntil("the results", () -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(1, shadowOf(list).findIndexOfItemContainingText("Monsoon Station Part 2"));

        shadowOf(list).performItemClick(1);
        Intent play = shadowOf(search).getNextStartedActivity();
        assertEquals(PlayVideoActivity.class.getName(), play.getComponent().getClassName());
        ArrayList<ExportVideoModel> films = ((ArrayListDataExport) play.getSerializableExtra("PLAY_VIDEO_LIST")).getList();
        assertEquals(2, films.size());
        assertEquals(films.get(1).getVIDEO_URL(), play.getStringExtra("URL"));
        assertEquals(1, play.getIntExtra("POSITION", -1));
    }

    @Test
    public void queryWithNoMatchSaysNotFoundOverAnEmptyList() {
        ListView list = results(answered("zzz"));
        assertEquals(0, list.getAdapter().getCount());
        assertEquals("Search not found again try with relevant data", messageOfLatestDialog());
    }

    @Test
    public void searchRotatedWhileLoadingClosesTheOldDialogAndSearchesAgain() {
        CountDownLatch held = holdRequests();
        ActivityController<SearchResultsActivity> screen = Robolectric.buildActivity(SearchResultsActivity.class, searchFor("station")).setup();
        Dialog loading = ShadowDialog.getLatestDialog();
        screen.recreate();
        assertFalse("the dialog goes with its screen", loading.isShowing());
        held.countDown();
        ListView list = results(screen.get());
        waitUntil("the results", () -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void withoutConnectionShowsTheDialogInsteadOfARequest() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SearchResultsActivity search = opened("station");
        idle();
        assertEquals(app.getString(R.string.ina_message), messageOfLatestDialog());
        assertNull(results(search).getAdapter());
    }

    @Test
    public void backHomeAndTheBackArrowReturnToHome() {
        SearchResultsActivity search = answered("zzz");
        search.onBackPressed();
        assertHomeOpened(search);
        for (int button : new int[] {R.id.btn_home, R.id.iv_back}) {
            SearchResultsActivity again = answered("zzz");
            again.findViewById(button).performClick();
            assertHomeOpened(again);
        }
    }

    private static SearchResultsActivity answered(String text) {
        SearchResultsActivity search = opened(text);
        waitUntil("the reply", () -> results(search).getAdapter() != null);
        return search;
    }

    private static SearchResultsActivity opened(String text) {
        return follow(SearchResultsActivity.class, searchFor(text));
    }

    private static Intent query(MainActivity home, String text) {
        EditText field = home.findViewById(R.id.et_search);
        field.setText(text);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchResultsActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void likeAFilm() throws Exception {
        URL like = new URL("http://" + server.address() + "/~portal/cmsui/json/likedislikejson.php?content_id=1001&liked=1");
        HttpURLConnection connection = (HttpURLConnection) like.openConnection();
        assertEquals(200, connection.getResponseCode());
        connection.disconnect();
    }

    private static ListView results(SearchResultsActivity search) {
        return (ListView) search.findViewById(R.id.lv_search_video);
    }

    private static Intent searchFor(String text) {
        return new Intent(RuntimeEnvironment.getApplication(), SearchResultsActivity.class).putExtra("SearchQuery", text);
    }

    private static String messageOfLatestDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog == null || !dialog.isShowing()) {
            fail("no dialog showing");
        }
        return shadowOf(dialog).getMessage().toString();
    }

    private static void assertHomeOpened(SearchResultsActivity search) {
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(search.isFinishing());
    }
}
