/*
 * A view pager with a fixed page count given to the constructor. Each page's fragment comes from
 * MainActivity.getFragmentByPosition and is kept in a map per position, so later calls for that
 * position return the same instance. Page titles come from the nav_drawer_items string array.
 */
package com.zalveza.minimovies.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.zalveza.minimovies.MainActivity;
import com.zalveza.minimovies.R;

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
		// The map is created on the first getItem call.
		if (fragmentHashMap == null) {
			fragmentHashMap = new HashMap<Integer, Fragment>();
		}

		if(fragmentHashMap.containsKey(position)){
			fragment = fragmentHashMap.get(position);
		} else {
			fragment = MainActivity.getFragmentByPosition(position);
			// A null result is not stored, so the next call for that position asks MainActivity
			// again.
			if (null != fragment) {
				fragmentHashMap.put(position, fragment);
			}
		}
		return fragment;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		final String[] pages = mActivity.getResources().getStringArray(R.array.nav_drawer_items);
		// Falls back to the app name when the array is too short. For example, with 3 titles,
		// position 3 returns the app name.
		return pages != null && pages.length > position ? pages[position] : mActivity.getString(R.string.app_name);
	}

	@Override
	public int getCount() {
		return count;
	}
}
