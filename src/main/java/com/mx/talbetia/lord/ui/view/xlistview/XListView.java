/*
 * Adds pull-to-refresh and load-more to ListView, driven by vertical swipe distance. On release, a
 * downward swipe of more than 100 pixels while the first row is visible adds the header and calls
 * onRefresh. An upward swipe of the same size at the last row, or a tap on the footer, calls
 * onLoadMore. The refreshing and loading flags block repeat calls until the owner calls
 * stopRefresh or stopLoadMore.
 */
package com.mx.talbetia.lord.ui.view.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

public class XListView extends ListView {

	private IXListViewListener mListener;
	private TextView mHeaderView;
	private TextView mFooterView;
	private boolean mEnablePullRefresh;
	private boolean mEnablePullLoad;
	private boolean mRefreshing;
	private boolean mLoading;
	private float mDownY;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHeaderView = new TextView(context);
		mHeaderView.setText("正在刷新...");
		mFooterView = new TextView(context);
		mFooterView.setText("查看更多");
		mFooterView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		// Removing the footer first keeps it from being added twice when load-more is enabled
		// again.
		removeFooterView(mFooterView);
		if (enable) {
			addFooterView(mFooterView);
		}
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	public void stopRefresh() {
		mRefreshing = false;
		removeHeaderView(mHeaderView);
	}

	public void stopLoadMore() {
		mLoading = false;
	}

	private void startLoadMore() {
		if (mEnablePullLoad && !mLoading) {
			mLoading = true;
			mListener.onLoadMore();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_UP) {
			if (ev.getY() - mDownY > 100 && getFirstVisiblePosition() == 0
					&& mEnablePullRefresh && !mRefreshing) {
				mRefreshing = true;
				addHeaderView(mHeaderView);
				mListener.onRefresh();
			} else if (mDownY - ev.getY() > 100
					&& getLastVisiblePosition() == getCount() - 1) {
				startLoadMore();
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	public interface IXListViewListener {

		void onRefresh();

		void onLoadMore();
	}
}
