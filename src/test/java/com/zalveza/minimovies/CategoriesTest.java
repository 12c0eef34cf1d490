package com.zalveza.minimovies;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.zalveza.minimovies.utils.SharedPreference.SharedPrefrence;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.CountDownLatch;

import static com.zalveza.minimovies.HomeTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the home jobs rest on: the recommended or popular "N" answer, a tab shown again, the
 * related "Y"/"N" answer (and "Y" with no films), a screen rotated while loading, and rows tapped
 * with no connection.
 */
public class CategoriesTest extends AppTest {

    /** A related-list answer that the stand-in never gives. */
    private static final String NO_RELATED_FILMS = "{\"SUCCESS\":\"Y\",\"LISTOFCONTENT\":[]}";

    /** Films per tab in the stand-in's catalogue, What To Watch first. */
    private static final int[] FILMS = {0, 3, 3, 3, 2, 2, 2};

    @Test
    public void recommendedOrPopularAnsweredNShowsWhatThereIsWithoutACrash() throws Exception {
        server.reset(); // no film liked yet
        SharedPrefrence.saveUserId("919812345671");
        MainActivity home = launch(MainActivity.class);
        waitUntil("the popular list", () -> home.findViewById(R.id.lv_recommended_or_popular) != null);
        assertEquals(15, fullList(home, R.drawable.popular_button).getCount());

        get("likedislikejson.php?content_id=1013&liked=1");
        home.onBackPressed();
        waitUntil("What To Watch", () -> shown(home, R.id.ll_recommended_container));
        requestsDone();
        idle();
        JSONObject film = new JSONObject(get("popular.php?msisdn=1")).getJSONArray("POPULAR").getJSONObject(0);
        answer(page(home, WHAT_TO_WATCH), "NetworkOperation", "{\"POPULAR_STATUS\":\"N\",\"POPULAR\":[],"
                + "\"RECOMMENDED_STATUS\":\"Y\",\"RECOMMENDED\":[" + film + "]}");
        assertEquals(film.getString("TITLE"), ((TextView) home.findViewById(R.id.tv_title_recommended_video)).getText().toString());
    }

    @Test
    public void aTabShownAgainListsEachFilmOnce() throws Exception {
        MainActivity home = home();
        showTab(home, COMEDY);
        showTab(home, WHAT_TO_WATCH);
        waitForLoad();
        home.findViewById(R.id.ll_popular_container).performClick();
        int popular = new JSONObject(get("popular.php?msisdn=1")).getJSONArray("POPULAR").length();
        assertEquals(popular, fullList(home, R.drawable.popular_button).getCount());
        home.onBackPressed();

        for (int tab = 1; tab < FILMS.length; tab++) {
            showTab(home, tab);
            waitForRows(home, tab, FILMS[tab]);
            showTab(home, tab - 1);
            waitForLoad();
            showTab(home, tab);
            waitForLoad();
            assertEquals(FILMS[tab], new HashSet<>(Arrays.asList(titles(list(page(home, tab))))).size());
            assertEquals(FILMS[tab], list(page(home, tab)).getCount());
        }
    }

    @Test
    public void relatedAnswerYPlaysTheFilmsPartsAndNPlaysTheListFromTheFilm() throws Exception {
        MainActivity home = home();
        showTab(home, DRAMA);
        clickRow(waitForRows(home, DRAMA, 3), "Monsoon Station Part 2");
        assertPlays(played(home), 0, "Monsoon Station Part 1", "Monsoon Station Part 2");
        for (int tab = 3; tab < FILMS.length; tab++) {
            showTab(home, tab);
            ListView list = waitForRows(home, tab, FILMS[tab]);
            list.performItemClick(null, 1, 1);
            assertPlays(played(home), 1, titles(list));
        }
        // "Y" with no related films plays the list from the film too.
        for (int tab = 1; tab < FILMS.length; tab++) {
            showTab(home, tab);
            ListView list = waitForRows(home, tab, FILMS[tab]);
            answer(page(home, tab), "SubCategoryList", NO_RELATED_FILMS, 1);
            assertPlays(played(home), 1, titles(list));
        }
        showTab(home, WHAT_TO_WATCH);
        waitForLoad();
        home.findViewById(R.id.ll_popular_container).performClick();
        ListView popular = fullList(home, R.drawable.popular_button);
        clickRow(popular, "Two Cups of Chai");
        assertPlays(played(home), Arrays.asList(titles(popular)).indexOf("Two Cups of Chai"), titles(popular));
        answer(current(home), "SubCategoryList", NO_RELATED_FILMS, 1);
        assertPlays(played(home), 1, titles(popular));
    }

    @Test
    public void homeRotatedWhileLoadingClosesTheOldDialogsAndOpensNothingForThem() {
        get("likedislikejson.php?content_id=1013&liked=1");
        SharedPrefrence.saveUserId("919812345670");
        CountDownLatch held = holdRequests();
        ActivityController<MainActivity> screen = launched(MainActivity.class);
        waitUntil("What To Watch's dialog", () -> ShadowDialog.getLatestDialog() != null);
        Dialog loading = ShadowDialog.getLatestDialog();
        screen.recreate();
        assertFalse("What To Watch's dialog goes with its screen", loading.isShowing());
        held.countDown();

        screen = launched(MainActivity.class);
        MainActivity home = screen.get();
        waitUntil("What To Watch", () -> shown(home, R.id.ll_popular_container));

        home.findViewById(R.id.ll_popular_container).performClick();
        held = holdRequests();
        clickRow(fullList(home, R.drawable.popular_button), "Two Cups of Chai");
        screen.recreate();
        held.countDown();
        requestsDone();
        idle();
        assertNull("no player for the list left", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void rowsTappedWithNoConnectionShowTheDialogInsteadOfPlaying() {
        MainActivity home = home();
        showTab(home, COMEDY);
        ListView comedy = waitForRows(home, COMEDY, 3);
        // The connection drops while the related request is on its way.
        clickRow(comedy, "The Borrowed Bicycle Part 1");
        offline();
        waitForAlert();
        assertNoConnectionDialog();
        assertEquals(null, shadowOf(home).getNextStartedActivity());

        assertNoConnectionDialogInstead(home, () -> clickRow(comedy, "Uncle Ramu Takes a Selfie"));
        page(home, WHAT_TO_WATCH).getView().findViewById(R.id.ll_popular_container).performClick();
        ListView popular = fullList(home, R.drawable.popular_button);
        assertNoConnectionDialogInstead(home, () -> popular.performItemClick(null, 0, 0));
        home.drawSubCategoryView(films(comedy), null, "Comedy");
        idle();
        ListView parts = (ListView) home.findViewById(R.id.lv_sub_part_video);
        assertNoConnectionDialogInstead(home, () -> parts.performItemClick(null, 0, 0));
    }

    /** Hands the fragment's task (made with the tapped row, if any) an answer as the server would. */
    private static void answer(Fragment fragment, String task, String json, Object... row) throws Exception {
        Constructor<?> made = Class.forName(fragment.getClass().getName() + "$" + task).getDeclaredConstructors()[0];
        made.setAccessible(true);
        Object[] args = new Object[row.length + 1];
        args[0] = fragment;
        System.arraycopy(row, 0, args, 1, row.length);
        Method onPostExecute = made.getDeclaringClass().getDeclaredMethod("onPostExecute", String.class);
        onPostExecute.setAccessible(true);
        onPostExecute.invoke(made.newInstance(args), json);
        idle();
    }

    /** The load just started, its progress dialog the latest one, has finished. */
    private static void waitForLoad() {
        Dialog progress = ShadowDialog.getLatestDialog();
        waitUntil("the load", () -> !progress.isShowing());
        idle();
    }

    private static AlertDialog waitForAlert() {
        waitUntil("a dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }
}
