package com.zalveza.minimovies.tabpager;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of the pager's page titles. The current one is marked, a tapped title selects its page,
 * and page events are handed on to the listener set with setOnPageChangeListener.
 */
public class TitlePageIndicator extends HorizontalScrollView implements PageIndicator, View.OnClickListener {

	private static final int COLOR_CURRENT = Color.rgb(21, 101, 192);
	private static final int COLOR_OTHER = Color.DKGRAY;

	private final LinearLayout titles;
	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener listener;
	private int currentPage;

	public TitlePageIndicator(Context context) {
		this(context, null);
	}

	public TitlePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		titles = new LinearLayout(context);
		addView(titles, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setViewPager(ViewPager view) {
		viewPager = view;
		viewPager.setOnPageChangeListener(this);
		notifyDataSetChanged();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void notifyDataSetChanged() {
		titles.removeAllViews();
		PagerAdapter adapter = viewPager.getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			TextView title = new TextView(getContext());
			title.setText(adapter.getPageTitle(i));
			title.setGravity(Gravity.CENTER);
			title.setPadding(24, 8, 24, 8);
			title.setTag(i);
			title.setOnClickListener(this);
			titles.addView(title, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
		markCurrent();
	}

	@Override
	public void setCurrentItem(int item) {
		currentPage = item;
		viewPager.setCurrentItem(item);
		markCurrent();
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * The current title is the selected one; the others are plain.
	 */
	private void markCurrent() {
		for (int i = 0; i < titles.getChildCount(); i++) {
			TextView title = (TextView) titles.getChildAt(i);
			boolean current = i == currentPage;
			title.setSelected(current);
			title.setTypeface(null, current ? Typeface.BOLD : Typeface.NORMAL);
			title.setTextColor(current ? COLOR_CURRENT : COLOR_OTHER);
		}
		View current = titles.getChildAt(currentPage);
		if (current != null) {
			smoothScrollTo(Math.max(0, current.getLeft() - (getWidth() - current.getWidth()) / 2), 0);
		}
	}

	@Override
	public void onClick(View v) {
		setCurrentItem((Integer) v.getTag());
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		currentPage = position;
		markCurrent();
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}
}
