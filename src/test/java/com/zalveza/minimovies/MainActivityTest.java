/*
 * Drives MainActivity's slider drawer and the history screen drawn over home, checking which
 * fragment sits in frame_container, which pager tab is current and how many back-stack entries
 * remain. The second test makes a loading dialog's answer arrive only after home has been left and
 * replaced. It then checks that the dialog still closes.
 */
package com.zalveza.minimovies;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.zalveza.minimovies.utils.HomeMainFragment;
import com.zalveza.minimovies.utils.SharedPreference.SharedPrefrence;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home screen's drawer and the screens drawn over home, as DispatcherActivity opens it for a
 * registered user.
 */
public class MainActivityTest extends AppTest {

    /**
     * Both home and the screens drawn over it live in frame_container, so the tests compare this
     * fragment by identity across taps.
     */
    private static Fragment shown(MainActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    @Test
    public void drawerShowsItsTabInTheShownPagerOrInANewHome() {
        MainActivity home = HomeTest.home();
        ListView drawer = (ListView) home.findViewById(R.id.list_slidermenu);
        Fragment first = shown(home);
        // Tapping position 5 while home is shown only moves the pager: the fragment instance must
        // stay the same.
        drawer.performItemClick(null, 5, 5);
        idle();
        assertSame(first, shown(home));
        assertEquals(5, HomeTest.pager(home).getCurrentItem());

        // History now replaces home in the container, so the next drawer tap has no shown pager to
        // reuse.
        home.drawHistoryView(null);
        idle();
        assertTrue(shown(home) instanceof HistoryFragment);
        drawer.performItemClick(null, 2, 2);
        idle();
        assertTrue(shown(home) instanceof HomeMainFragment);
        // A fresh home is built, not the first instance brought back.
        assertNotSame(first, shown(home));
        assertEquals(2, HomeTest.pager(home).getCurrentItem());
        // Home replaced the screen drawn over it, so Back has nothing left to pop.
        assertEquals(0, home.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void whatToWatchAnsweredAfterItsHomeWasReplacedDoesNotCrash() throws InterruptedException {
        server.reset(); // no film liked: the answer opens the popular list
        SharedPrefrence.saveUserId("919800000002");
        MainActivity home = launch(MainActivity.class);
        // Idles the main looper in 10 ms steps until the loading dialog exists, which shows the
        // request has started.
        while (ShadowDialog.getLatestDialog() == null) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        Dialog loading = ShadowDialog.getLatestDialog();
        AtomicBoolean answered = new AtomicBoolean();
        // The serial executor runs tasks one at a time in order, so once this marker task runs,
        // every task queued before it has finished its background work. Their results are posted
        // to the main thread but not yet delivered.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> answered.set(true));
        while (!answered.get()) {
            Thread.sleep(5);
        }
        // The answer waits on the main thread while home is left, then replaced.
        home.drawHistoryView(null);
        // Pending transactions run at once without idling the looper, so the queued answer is
        // still held back while home is swapped.
        home.getSupportFragmentManager().executePendingTransactions();
        ((ListView) home.findViewById(R.id.list_slidermenu)).performItemClick(null, 2, 2);
        home.getSupportFragmentManager().executePendingTransactions();
        // Only now does the looper deliver the answer, against a replaced home; the test passes
        // once the dialog closes.
        waitUntil("the answer", () -> !loading.isShowing());
    }
}
