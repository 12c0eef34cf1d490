/*
 * A ViewPager that passes touch and drag events on only while its activity's frame_container holds
 * a HomeMainFragment. Until setActivity is called, or while another fragment fills that container,
 * both dispatch methods return false and the pager ignores swipes.
 */
package com.zalveza.minymovies.custom;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.MotionEvent;

import com.zalveza.minymovies.R;
import com.zalveza.minymovies.utils.HomeMainFragment;

public class MyViewPager extends ViewPager {

    FragmentActivity activity;

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context,AttributeSet attrs) {
        super(context,attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        boolean isHandled = false;
        if (activity != null) {

            // The fragment is looked up again on every event, so replacing the fragment in
            // frame_container turns paging on or off at once.
            Fragment fagment = activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);

            if (fagment != null && fagment instanceof HomeMainFragment)

                isHandled = super.dispatchTouchEvent(ev);
        }

        return isHandled;
    }

    @Override
    public boolean dispatchDragEvent(DragEvent event) {

        boolean isHandled = false;
        if (activity != null) {

            Fragment fagment = activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);

            if (fagment != null && fagment instanceof HomeMainFragment)

                isHandled = super.dispatchDragEvent(event);
        }
        return isHandled;
    }

    public FragmentActivity getActivity() {
        return activity;
    }

    /**
     * This has to be called with the host activity; while the field is null, no event reaches the
     * pager.
     */
    public void setActivity(FragmentActivity activity) {
        this.activity = activity;
    }
}
