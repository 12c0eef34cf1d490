/*
 * Hosts the home ViewPager and its title indicator and keeps the two on the same page. The adapter
 * gets one page per navigation-drawer title, and every page must be a BaseFragment. When a page is
 * selected, its updateUi runs and the indicator moves to match. About 100 ms after the view is
 * created, updateUi also runs for the starting page, because onPageSelected does not fire for it.
 * updatePageSelection lets the host switch pages once the view exists.
 */
package com.zalveza.minymovies.utils;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalveza.minymovies.R;
import com.zalveza.minymovies.adapter.HomePagerAdapter;
import com.zalveza.minymovies.custom.MyViewPager;
import com.zalveza.minimovies.tabpager.TitlePageIndicator;

public class HomeMainFragment extends Fragment {
    private View rootView;

    private MyViewPager pager;
    private HomePagerAdapter adapter;
    /**
     * Starting page index: 0 unless it was passed in the second constructor or changed by
     * updatePageSelection.
     */
    private int currentItemSelected;

    public HomeMainFragment() {
        
    }

    /**
     * When the system recreates this fragment it calls the empty constructor, so a position passed
     * here is not kept and the pager starts at 0.
     */
    @SuppressLint("ValidFragment")
    public HomeMainFragment(int pos) {
        currentItemSelected = pos;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.home_pager_layout_root_container, container, false);
        pager = (MyViewPager) rootView.findViewById(R.id.pager_home);
        pager.setActivity(getActivity());
        String[] navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);
        // The page count equals the number of drawer titles, or 0 when the array is null.
        adapter = new HomePagerAdapter(getChildFragmentManager(), navMenuTitles != null ? navMenuTitles.length : 0, getActivity());
        pager.setAdapter(adapter);
        pager.setCurrentItem(currentItemSelected);

        TitlePageIndicator indicator = (TitlePageIndicator) rootView.findViewById(R.id.indicator_pager_home);
        // Bound with the same starting index as the pager so the indicator and the pager open on
        // the same title.
        indicator.setViewPager(pager, currentItemSelected);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            // Each selected page must be a BaseFragment, or the cast throws; for example, a swipe
            // to page 2 refreshes that page and then moves the indicator to 2.
            @Override
            public void onPageSelected(int position) {
                ((BaseFragment) adapter.getItem(position)).updateUi();
                TitlePageIndicator indicator = (TitlePageIndicator) rootView.findViewById(R.id.indicator_pager_home);
                indicator.setCurrentItem(position);
            }

        });
        // Copied into a final local for the Runnable, so the delayed refresh targets the page
        // chosen at creation even if updatePageSelection changes the field within the 100 ms.
        final int pos = currentItemSelected;
        // Refresh the initially selected page once the pager has settled
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                ((BaseFragment) adapter.getItem(pos)).updateUi();

            }
        }, 100);
        return rootView;
    }

    /**
     * Before onCreateView the pager is null, so the call does nothing and the stored index is not
     * updated either.
     */
    public void updatePageSelection(int position) {
        if (pager != null) {
            pager.setCurrentItem(position);
            currentItemSelected = position;
        }
    }

}
