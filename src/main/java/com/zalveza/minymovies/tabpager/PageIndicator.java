/*
 * Contract for an indicator bound to a ViewPager that also receives the pager's page-change
 * callbacks and can take a listener of its own.
 */
package com.zalveza.minymovies.tabpager;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
    void setViewPager(ViewPager view);
    void setViewPager(ViewPager view, int initialPosition);
    void notifyDataSetChanged();
    void setCurrentItem(int item);
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
}
