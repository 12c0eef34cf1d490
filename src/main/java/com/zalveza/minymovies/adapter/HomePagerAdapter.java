/*
 * Supplies the pages of a fragment pager. The page count is fixed when the adapter is built,
 * fragments come from MainActivity by position and are kept in a map, and titles come from the
 * nav_drawer_items string array.
 */
package com.zalveza.minymovies.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.zalveza.minimovies.MainActivity;
import com.zalveza.minymovies.R;

import java.util.HashMap;

public class HomePagerAdapter extends FragmentStatePagerAdapter {

    private final int count;
    private Activity mActivity;
    HashMap<Integer, Fragment> fragmentHashMap;

    public HomePagerAdapter(FragmentManager fm, int count, Activity mActivity) {
        super(fm);
        this.count = count;
        this.mActivity = mActivity;
    }

    @Override
    public Fragment getItem(int position) {

        Fragment fragment = new Fragment();

        // The map is created on the first getItem call. A fragment already stored for a position
        // is returned again, while a null result is not stored, so that position is looked up
        // again next time.
        if (fragmentHashMap == null)
            fragmentHashMap = new HashMap<Integer, Fragment>();

        if (fragmentHashMap.containsKey(position))
            fragment = fragmentHashMap.get(position);
        else {
            fragment = MainActivity.getFragmentByPosition(position);
            if (fragment != null)
                fragmentHashMap.put(position, fragment);
        }

        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        String pageTitle = "";

        String[] myCategories = mActivity.getResources().getStringArray(R.array.nav_drawer_items);

        // A position past the end of the array falls back to the app name: with four titles,
        // position 4 gets app_name.
        if (myCategories != null && myCategories.length > position)
            pageTitle = myCategories[position];
        else

            pageTitle = mActivity.getString(R.string.app_name);
        return pageTitle;
    }

    @Override
    public int getCount() {
        return count;
    }
}
