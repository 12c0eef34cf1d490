package com.zalveza.minimovies.utils;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalveza.minimovies.R;
import com.zalveza.minimovies.adapter.HomePagerAdapter;
import com.zalveza.minimovies.custom.MyViewPager;
import com.zalveza.minimovies.tabpager.TitlePageIndicator;

/**
 * Hosts the home pager; its presence in frame_container is what lets MyViewPager accept input.
 */
public class HomeMainFragment extends Fragment {

	private HomePagerAdapter adapter;
	private View rootView;
	
    private MyViewPager pager;

	private int currentItemSelected;

	public HomeMainFragment() {
	}

	/**
	 * The system recreates fragments through the no-arg constructor, so pos is lost then and page
	 * 0 is shown.
	 */
	@SuppressLint("ValidFragment")
	public HomeMainFragment(int pos) {
		this.currentItemSelected = pos;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.home_pager_layout_root_container,
				container, false);
		pager = (MyViewPager) rootView.findViewById(R.id.pager_home);
		// Without this MyViewPager drops every touch.
		pager.setActivity(getActivity());
		final String[] navMenuTitles = getResources().getStringArray(
				R.array.nav_drawer_items);
		// A null array leaves size at 0, giving an empty adapter.
		int size = 0;
		if (navMenuTitles != null) {
			size = navMenuTitles.length;
		}
		// Kept when Back brings this fragment's view back, so updateUi reaches the pages the
		// child fragment manager restores rather than new, detached ones.
		if (adapter == null)
		adapter = new HomePagerAdapter(getChildFragmentManager(), size,
				getActivity());
		pager.setAdapter(adapter);
		pager.setCurrentItem(currentItemSelected);
		TitlePageIndicator indicator = (TitlePageIndicator) rootView
				.findViewById(R.id.indicator_pager_home);
		indicator.setViewPager(pager, currentItemSelected);

		// Replaces any listener set earlier on the pager, so the indicator is moved by hand below.
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Any exception, such as a page that is not a BaseFragment, is ignored so a page
				// change never crashes. The indicator moves first, so it follows the page even then.
				try {
					((TitlePageIndicator) rootView
							.findViewById(R.id.indicator_pager_home))
							.setCurrentItem(position);

					((BaseFragment) adapter.getItem(position)).updateUi();
				} catch (Exception e) {

				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}

		});
		// Refresh the initially selected page once the pager has laid out
		final int pos = currentItemSelected;
		// Runs on the main thread after 100 ms; a failure, such as the page not yet existing, is
		// ignored.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				try {
					((BaseFragment) adapter.getItem(pos)).updateUi();
				} catch (Exception e) {
				}
			}
		}, 100);
		return rootView;
	}

	/**
	 * pager exists only after onCreateView, so calling this earlier throws NullPointerException.
	 */
	public void updatePageSelection(int position) {
		pager.setCurrentItem(position);
		currentItemSelected = position;
	}

}
