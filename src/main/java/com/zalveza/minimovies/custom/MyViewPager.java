/*
 * Wraps ViewPager so it reacts to touch and drag only while the fragment in the frame_container
 * slot of the attached activity is a HomeMainFragment; otherwise both dispatch methods return
 * false and neither the pager nor its pages see the event. setActivity must be called first, since
 * with no activity every event is refused.
 */
package com.zalveza.minimovies.custom;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.MotionEvent;

import com.zalveza.minimovies.R;
import com.zalveza.minimovies.utils.HomeMainFragment;

public class MyViewPager extends ViewPager {

	/**
	 * The fragment lookup runs on every event, so the check follows fragment swaps made after
	 * setActivity.
	 */
	FragmentActivity activity;

	public MyViewPager(Context context) {
		super(context);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// Only let drag events through while the home pager fragment is shown
	@Override
	public boolean dispatchDragEvent(DragEvent event) {
		if (activity != null) {
			Fragment frag = activity.getSupportFragmentManager()
					.findFragmentById(R.id.frame_container);
			if (frag != null && frag instanceof HomeMainFragment)
				return super.dispatchDragEvent(event);
		}
		return false;
	}

	// Only let touch events through while the home pager fragment is shown
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {

		if (activity != null) {
			Fragment frag = activity.getSupportFragmentManager()
					.findFragmentById(R.id.frame_container);
			if (frag != null && frag instanceof HomeMainFragment)
				return super.dispatchTouchEvent(event);
		}
		return false;
	}

	public FragmentActivity getActivity() {
		return activity;
	}

	public void setActivity(FragmentActivity activity) {
		this.activity = activity;
	}

}
