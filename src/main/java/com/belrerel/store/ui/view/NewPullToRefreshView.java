/*
 * Vertical layout whose first child is a 60 dp header, hidden by an equal negative top padding.
 * onInterceptTouchEvent records where a touch starts and takes over a downward drag only when not
 * refreshing and the content is at its top. onTouchEvent then lowers the padding to reveal the
 * header, and on release either starts a refresh or hides the header again. refreshing stays true
 * until onHeaderRefreshComplete is called, which blocks new pulls.
 */
package com.belrerel.store.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrerel.store212.R;

/**
 * 下拉刷新容器：内容（第一个子视图）在顶部时下拉超过头部高度即通知 OnHeaderRefreshListener，
 * 刷新完成后调用 onHeaderRefreshComplete()
 */
public class NewPullToRefreshView extends LinearLayout {

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(NewPullToRefreshView view);
	}

	private final TextView header;
	private final int headerHeight;
	private OnHeaderRefreshListener headerRefreshListener;
	private float downY;
	private boolean refreshing;

	public NewPullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		headerHeight = (int) (60 * getResources().getDisplayMetrics().density);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setText(R.string.pull_to_refresh);
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
		setPadding(0, -headerHeight, 0, 0);
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		headerRefreshListener = listener;
	}

	public void onHeaderRefreshComplete() {
		refreshing = false;
		header.setText(R.string.pull_to_refresh);
		setPadding(0, -headerHeight, 0, 0);
	}

	/** 内容已滚到顶部 */
	private boolean contentAtTop() {
		// Child 0 is the header added in the constructor, so the content is child 1; with no
		// content the view counts as being at the top.
		View content = getChildCount() > 1 ? getChildAt(1) : null;
		if (content instanceof AbsListView) {
			AbsListView list = (AbsListView) content;
			// An empty list, or one whose first item is visible and not scrolled above the top
			// padding, counts as being at the top.
			return list.getChildCount() == 0
					|| (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop());
		}
		return content == null || content.getScrollY() == 0;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// Needs more than 10 px of downward travel, so taps and small moves still reach the
			// content.
			return !refreshing && event.getY() - downY > 10 && contentAtTop();
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float pulled = event.getY() - downY;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			return true;
		case MotionEvent.ACTION_MOVE:
			// The drag distance is halved. Example at density 2 with a 120 px header: a 100 px
			// drag gives padding -70, a 240 px drag gives 0 (fully shown), and the padding never
			// goes positive.
			setPadding(0, (int) Math.min(0, pulled / 2 - headerHeight), 0, 0);
			header.setText(pulled / 2 >= headerHeight ? R.string.release_to_refresh : R.string.pull_to_refresh);
			return true;
		case MotionEvent.ACTION_UP:
			if (pulled / 2 >= headerHeight && !refreshing) {
				refreshing = true;
				setPadding(0, 0, 0, 0);
				header.setText(R.string.refreshing);
				if (headerRefreshListener != null) {
					headerRefreshListener.onHeaderRefresh(this);
				}
			} else if (!refreshing) {
				setPadding(0, -headerHeight, 0, 0);
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}
}
