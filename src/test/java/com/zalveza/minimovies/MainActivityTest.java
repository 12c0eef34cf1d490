package com.zalveza.minimovies;

import android.support.v4.app.Fragment;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalveza.minimovies.custom.MyViewPager;
import com.zalveza.minimovies.tabpager.TitlePageIndicator;
import com.zalveza.minimovies.utils.HomeMainFragment;
import com.zalveza.minimovies.utils.SharedPreference.SharedPrefrence;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home screen as DispatcherActivity opens it for a registered user.
 */
public class MainActivityTest extends AppTest {

    private MainActivity home;

    @Before
    public void openHome() {
        SharedPrefrence.saveUserId("919800000001");
        home = launch(MainActivity.class);
    }

    private Fragment shown() {
        return home.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    private MyViewPager pager() {
        return (MyViewPager) shown().getView().findViewById(R.id.pager_home);
    }

    @Test
    public void tabsAreTitledAndTheIndicatorSelectsThem() {
        TitlePageIndicator indicator = (TitlePageIndicator) shown().getView().findViewById(R.id.indicator_pager_home);
        LinearLayout titles = (LinearLayout) indicator.getChildAt(0);
        String[] names = home.getResources().getStringArray(R.array.nav_drawer_items);
        assertEquals(8, titles.getChildCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((TextView) titles.getChildAt(i)).getText().toString());
        }
        assertTrue(titles.getChildAt(0).isSelected());

        titles.getChildAt(3).performClick();
        idle();
        assertEquals(3, pager().getCurrentItem());
        assertTrue(titles.getChildAt(3).isSelected());
    }

    @Test
    public void drawerShowsItsTabInTheShownPagerOrInANewHome() {
        ListView drawer = (ListView) home.findViewById(R.id.list_slidermenu);
        Fragment first = shown();
        drawer.performItemClick(null, 5, 5);
        idle();
        assertSame(first, shown());
        assertEquals(5, pager().getCurrentItem());

        home.drawHistoryView(null);
        idle();
        assertTrue(shown() instanceof HistoryFragment);
        drawer.performItemClick(null, 2, 2);
        idle();
        assertTrue(shown() instanceof HomeMainFragment);
        assertNotSame(first, shown());
        assertEquals(2, pager().getCurrentItem());
        // Home replaced the screen drawn over it, so Back has nothing left to pop.
        assertEquals(0, home.getSupportFragmentManager().getBackStackEntryCount());
    }
}
