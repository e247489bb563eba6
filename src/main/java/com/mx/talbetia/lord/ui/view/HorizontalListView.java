/*
 * Lays adapter rows side by side from left to right and reports a tap on a row as an item click.
 * Every layout drops all children and asks the adapter for fresh views, so a data change only has
 * to request a new layout. Scrolling goes through scrollTo with an x offset; no selection is kept.
 */
package com.mx.talbetia.lord.ui.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		mAdapter = adapter;
		mAdapter.registerDataSetObserver(new DataSetObserver() {

			@Override
			public void onChanged() {
				requestLayout();
			}
		});
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	public void scrollTo(int x) {
		scrollTo(x, 0);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		removeAllViewsInLayout();
		int x = 0;
		for (int i = 0; mAdapter != null && i < mAdapter.getCount(); i++) {
			View child = mAdapter.getView(i, null, this);
			addViewInLayout(child, -1, new LayoutParams(0, 0), true);
			// Width is left open so each row takes its natural width, while height is fixed to
			// this view's height. For example, rows 80 and 120 wide sit at x 0 and x 80.
			child.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.makeMeasureSpec(bottom - top,
					MeasureSpec.EXACTLY));
			child.layout(x, 0, x + child.getMeasuredWidth(), bottom - top);
			x += child.getMeasuredWidth();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// Adding the scroll offset turns the touch position into child coordinates. After
			// scrollTo(100), a tap at x 30 hits the row covering x 130.
			float x = event.getX() + getScrollX();
			for (int i = 0; i < getChildCount(); i++) {
				if (x >= getChildAt(i).getLeft() && x < getChildAt(i).getRight()) {
					performItemClick(getChildAt(i), i, mAdapter.getItemId(i));
				}
			}
		}
		// Returning true claims the whole gesture, so the up event reaches this view.
		return true;
	}
}
