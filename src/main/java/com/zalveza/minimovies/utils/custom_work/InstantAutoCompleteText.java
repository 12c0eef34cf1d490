package com.zalveza.minimovies.utils.custom_work;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

/**
 * An AutoCompleteTextView that lists all its items at once when it gains focus or is clicked,
 * without waiting for typed characters.
 */
public class InstantAutoCompleteText extends AutoCompleteTextView {

	public InstantAutoCompleteText(Context context) {
		super(context);
	}

	public InstantAutoCompleteText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean enoughToFilter() {
		return true;
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		if (focused) {
			showAllItems();
		}
	}

	@Override
	public boolean performClick() {
		boolean handled = super.performClick();
		showAllItems();
		return handled;
	}

	private void showAllItems() {
		if (getAdapter() != null && getWindowToken() != null) {
			performFiltering("", 0);
			showDropDown();
		}
	}
}
