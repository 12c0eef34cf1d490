package com.zalveza.minimovies;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalveza.minimovies.category_fragment.PopularOrRecommendedFragment;
import com.zalveza.minimovies.model.ArrayListDataExport;
import com.zalveza.minimovies.model.ExportVideoModel;
import com.zalveza.minimovies.utils.HomeMainFragment;
import com.zalveza.minimovies.utils.SharedPreference.SharedPrefrence;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Home, What To Watch, a category, the Profile tab, a film's parts and no connection, each run from
 * DispatcherActivity for a registered user against the stand-in server.
 */
public class HomeTest extends AppTest {

    static final int WHAT_TO_WATCH = 0, COMEDY = 1, DRAMA = 2, THRILLER = 4, RELATIONSHIPS = 6, PROFILE = 7;

    @Test
    public void homeTabsAreTitledFromTheDrawerItemsAndEachLoadsWhenShown() {
        MainActivity home = home();
        ViewGroup titles = (ViewGroup) ((ViewGroup) home.findViewById(R.id.indicator_pager_home)).getChildAt(0);
        String[] items = home.getResources().getStringArray(R.array.nav_drawer_items);
        for (int i = 0; i < items.length; i++) {
            assertEquals(items[i], ((TextView) titles.getChildAt(i)).getText().toString());
        }
        swipe(home, -1);
        assertEquals(COMEDY, pager(home).getCurrentItem());
        assertTrue(titles.getChildAt(COMEDY).isSelected());
        waitForRows(home, COMEDY, 3);
        titles.getChildAt(THRILLER).performClick();
        assertEquals(THRILLER, pager(home).getCurrentItem());
        waitForRows(home, THRILLER, 2);
        drawer(home, RELATIONSHIPS);
        assertEquals(RELATIONSHIPS, pager(home).getCurrentItem());
        waitForRows(home, RELATIONSHIPS, 2);
    }

    @Test
    public void whatToWatchCardsShowTheFirstFilmsAndOpenTheirFullLists() throws Exception {
        MainActivity home = home();
        JSONObject answer = new JSONObject(get("popular.php?msisdn=" + SharedPrefrence.getUserId()));
        JSONObject popular = answer.getJSONArray("POPULAR").getJSONObject(0);
        JSONObject recommended = answer.getJSONArray("RECOMMENDED").getJSONObject(0);
        assertCard(home, popular, "popular");
        assertCard(home, recommended, "recommended");

        home.findViewById(R.id.ll_popular_container).performClick();
        ListView list = fullList(home, R.drawable.popular_button);
        assertEquals(answer.getJSONArray("POPULAR").length(), list.getCount());
        clickRow(list, "Monsoon Station Part 2");
        assertPlays(played(home), 0, "Monsoon Station Part 1", "Monsoon Station Part 2");

        home.onBackPressed();
        waitUntil("home", () -> shown(home, R.id.ll_recommended_container));
        home.findViewById(R.id.btn_more_recommended_video).performClick();
        list = fullList(home, R.drawable.recomemded_button);
        assertEquals(recommended.getString("TITLE"), ((ExportVideoModel) list.getItemAtPosition(0)).getTITLE());
        home.onBackPressed();
        idle();
        assertTrue("one Back returns home", current(home) instanceof HomeMainFragment);
    }

    @Test
    public void comedyTabListsItsFilmsAndPlaysPartsFromTheFirstOrTheListFromASingleFilm() {
        MainActivity home = home();
        showTab(home, COMEDY);
        ListView list = waitForRows(home, COMEDY, 3);
        assertEquals(Arrays.asList("The Borrowed Bicycle Part 1", "The Borrowed Bicycle Part 2",
                "Uncle Ramu Takes a Selfie"), Arrays.asList(titles(list)));
        clickRow(list, "The Borrowed Bicycle Part 2");
        assertPlays(played(home), 0, "The Borrowed Bicycle Part 1", "The Borrowed Bicycle Part 2");
        clickRow(list, "Uncle Ramu Takes a Selfie");
        assertPlays(played(home), 2, titles(list));
    }

    @Test
    public void profileRowsOpenTheirScreensWithTheirToastsAndBackReturnsHome() {
        MainActivity home = home();
        drawer(home, PROFILE);
        openFromProfile(home, R.id.ll_history_userProfile, HistoryFragment.class, "Will be back soon with History");
        openFromProfile(home, R.id.ll_watchLatter_userProfile, WatchLaterFragment.class, "Will Be back soon with Watch later");
        openFromProfile(home, R.id.ll_offline_userProfile, OfflineFragment.class, null);
        openFromProfile(home, R.id.ll_playList_userProfile, PlayListFragment.class, "Will be back soon with Play List");
        // Home after Back still loads the tab shown.
        swipe(home, 1);
        waitForRows(home, RELATIONSHIPS, 2);

        swipe(home, -1);
        home.findViewById(R.id.ll_what_to_watch_userProfile).performClick();
        idle();
        assertEquals(WHAT_TO_WATCH, pager(home).getCurrentItem());
        waitUntil("What To Watch", () -> shown(home, R.id.ll_popular_container));
    }

    @Test
    public void subCategoryViewShowsTheFilmsHeaderAndButtonAndPlaysARow() {
        MainActivity home = home();
        drawer(home, DRAMA);
        clickRow(waitForRows(home, DRAMA, 3), "Monsoon Station Part 1");
        ArrayList<ExportVideoModel> parts = ((ArrayListDataExport) played(home).getSerializableExtra("PLAY_VIDEO_LIST")).getList();

        home.drawSubCategoryView(parts, page(home, DRAMA), "Drama");
        idle();
        assertTrue(current(home) instanceof SubPartVideoFragment);
        assertEquals(" Monsoon Station Parts ", ((TextView) home.findViewById(R.id.tv_sub_part_title)).getText().toString());
        assertEquals(R.drawable.drama_button, shadowOf(((ImageView) home.findViewById(R.id.iv_sub_part_btn))
                .getDrawable()).getCreatedFromResId());
        ListView list = (ListView) home.findViewById(R.id.lv_sub_part_video);
        clickRow(list, "Monsoon Station Part 2");
        assertPlays(played(home), 1, "Monsoon Station Part 1", "Monsoon Station Part 2");
    }

    @Test
    public void withNoConnectionTheTabsShowTheNoConnectionDialogInstead() {
        offline();
        SharedPrefrence.saveUserId("919812345670");
        MainActivity home = launch(MainActivity.class);
        waitUntil("What To Watch's dialog", () -> ShadowDialog.getLatestDialog() != null);
        assertEquals(1, ShadowDialog.getShownDialogs().size()); // and no progress dialog
        assertNoConnectionDialog();
        assertNoConnectionDialogInstead(home, () -> showTab(home, COMEDY));
        assertEquals(null, list(page(home, COMEDY)).getAdapter());
    }

    /**
     * Home for a registered user, once What To Watch shows its cards. Another user has liked a
     * film, so the server recommends one and What To Watch stays on home.
     */
    static MainActivity home() {
        get("likedislikejson.php?content_id=1013&liked=1");
        SharedPrefrence.saveUserId("919812345670");
        MainActivity home = launch(MainActivity.class);
        waitUntil("What To Watch", () -> shown(home, R.id.ll_popular_container));
        return home;
    }

    static String get(String request) {
        try (InputStream in = new URL("http://" + server.address() + "/~portal/cmsui/json/" + request).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static void offline() {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    static boolean shown(MainActivity home, int id) {
        View view = home.findViewById(id);
        return view != null && view.isShown();
    }

    static Fragment current(MainActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    static ViewPager pager(MainActivity home) {
        return (ViewPager) home.findViewById(R.id.pager_home);
    }

    static Fragment page(MainActivity home, int position) {
        return ((FragmentStatePagerAdapter) pager(home).getAdapter()).getItem(position);
    }

    /** A category's list: the one below its button. */
    static ListView list(Fragment category) {
        return (ListView) ((ViewGroup) category.getView()).getChildAt(1);
    }

    static ListView waitForRows(MainActivity home, int position, int rows) {
        waitUntil("tab " + position, () -> list(page(home, position)).getAdapter() != null);
        idle();
        ListView list = list(page(home, position));
        assertEquals(rows, list.getAdapter().getCount());
        return list;
    }

    /** A finger dragged across the pager: -1 to the next tab, 1 to the one before. */
    static void swipe(MainActivity home, int direction) {
        ViewPager pager = pager(home);
        float from = direction < 0 ? pager.getWidth() - 10 : 10, to = pager.getWidth() - from, y = pager.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 10; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, from + (to - from) * i / 10, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, to, y, 0));
        idle();
    }

    static ArrayList<ExportVideoModel> films(ListView list) {
        ArrayList<ExportVideoModel> films = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            films.add((ExportVideoModel) list.getItemAtPosition(i));
        }
        return films;
    }

    static List<String> titles(List<ExportVideoModel> films) {
        List<String> titles = new ArrayList<>();
        for (ExportVideoModel film : films) {
            titles.add(film.getTITLE());
        }
        return titles;
    }

    static String[] titles(ListView list) {
        return titles(films(list)).toArray(new String[0]);
    }

    static void clickRow(ListView list, String title) {
        int row = Arrays.asList(titles(list)).indexOf(title);
        list.performItemClick(null, row, row);
    }

    static Intent played(MainActivity home) {
        Intent[] next = new Intent[1];
        waitUntil("the player", () -> (next[0] = shadowOf(home).getNextStartedActivity()) != null);
        assertEquals(PlayVideoActivity.class.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** The player gets the list with these titles, and the URL and position of one film in it. */
    static void assertPlays(Intent intent, int position, String... titles) {
        ArrayList<ExportVideoModel> list = ((ArrayListDataExport) intent.getSerializableExtra("PLAY_VIDEO_LIST")).getList();
        assertEquals(Arrays.asList(titles), titles(list));
        assertEquals(position, intent.getIntExtra("POSITION", -1));
        assertEquals(list.get(position).getVIDEO_URL(), intent.getStringExtra("URL"));
    }

    /** The latest dialog is the no-connection one. */
    static void assertNoConnectionDialog() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(dialog.getContext().getString(R.string.ina_title), shadowOf(dialog).getTitle().toString());
        assertEquals(dialog.getContext().getString(R.string.ina_message), shadowOf(dialog).getMessage().toString());
    }

    /** The action shows the no-connection dialog and nothing else: no request's progress, no player. */
    static void assertNoConnectionDialogInstead(MainActivity home, Runnable action) {
        int shown = ShadowDialog.getShownDialogs().size();
        action.run();
        idle();
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        assertNoConnectionDialog();
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }

    static void drawer(MainActivity home, int item) {
        ((ListView) home.findViewById(R.id.list_slidermenu)).performItemClick(null, item, item);
        idle();
    }

    /** A tapped title in the indicator. */
    static void showTab(MainActivity home, int position) {
        ((ViewGroup) ((ViewGroup) home.findViewById(R.id.indicator_pager_home)).getChildAt(0))
                .getChildAt(position).performClick();
        idle();
    }

    /** The card's title, date, length and description, and its poster from the server. */
    private static void assertCard(MainActivity home, JSONObject film, String card) throws Exception {
        String[][] fields = {{"title", "TITLE"}, {"published_date", "PUBLISH_DATE"}, {"duration", "VIDEO_LENGTH"},
                {"content", "DESCRIPTION"}};
        for (String[] field : fields) {
            int id = home.getResources().getIdentifier("tv_" + field[0] + "_" + card + "_video", "id", home.getPackageName());
            assertEquals(film.getString(field[1]), ((TextView) home.findViewById(id)).getText().toString());
        }
        ImageView image = (ImageView) home.findViewById(home.getResources().getIdentifier(
                "iv_" + card + "_video_image", "id", home.getPackageName()));
        // The logo shows until the poster arrives.
        waitUntil("the poster", () -> shadowOf(image.getDrawable()).getCreatedFromResId() != R.drawable.mini_movie__logo_512);
    }

    /** The popular or recommended list drawn over home, under its header. */
    static ListView fullList(MainActivity home, int header) {
        idle();
        assertTrue(current(home) instanceof PopularOrRecommendedFragment);
        assertEquals(header, shadowOf(((ImageView) home.findViewById(R.id.iv_recommended_or_popular))
                .getDrawable()).getCreatedFromResId());
        return (ListView) home.findViewById(R.id.lv_recommended_or_popular);
    }

    private static void openFromProfile(MainActivity home, int row, Class<?> screen, String toast) {
        home.findViewById(row).performClick();
        idle();
        assertEquals(screen, current(home).getClass());
        if (toast != null) {
            assertEquals(toast, ShadowToast.getTextOfLatestToast());
        }
        home.onBackPressed();
        idle();
        assertTrue(current(home) instanceof HomeMainFragment);
        assertEquals(PROFILE, pager(home).getCurrentItem());
    }
}
