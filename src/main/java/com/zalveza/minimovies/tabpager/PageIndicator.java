package com.zalveza.minimovies.tabpager;

import android.support.v4.view.ViewPager;

/**
 * A PageIndicator is responsible to show an visual indicator on the total views
 * number and the current visible view.
 * 
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener
{
	public void setViewPager(ViewPager view);
	/**
	 * initialPosition is the item marked before any page change arrives.
	 */
	public void setViewPager(ViewPager view, int initialPosition);
	/**
	 * Call after the pager's adapter changes so the indicator redraws.
	 */
	public void notifyDataSetChanged();
	public void setCurrentItem(int item);
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
	

}
