/*
 * Adds one page of video comments to VideoDetailActivity's list and manages the loading state.
 * Each reply first clears isLoading and, for pull-to-refresh loads, ends the header refresh. On
 * code 1000 the page is appended to commentItems, and the list and the adapter are created on the
 * first success. Any other code marks the end of the list. showMessage decides whether errors are
 * toasted.
 */
package com.belrerel.store.ui.activity.videoplayer;

import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import task.CommentListTask;

import com.belrerel.store212.R;

/**
 * 评论列表回调：追加一页，不足 10 条时显示没有更多
 */
class CommentListCallback implements callback.RequestCallback {

	final VideoDetailActivity activity;

	private final CommentListTask request;

	/**
	 * isPullRefresh says the header refresh must be closed; showMessage turns error toasts on or
	 * off.
	 */
	private final boolean isPullRefresh, showMessage;

	CommentListCallback(VideoDetailActivity activity, CommentListTask request,
			boolean isPullRefresh, boolean showMessage) {
		this.activity = activity;
		this.request = request;
		this.isPullRefresh = isPullRefresh;
		this.showMessage = showMessage;
	}

	@Override
	public void onSuccess() {
		finishLoading();

		if (request.resultCode == 1000 && request.resultList != null) {
			if (activity.commentItems == null)
				activity.commentItems = new ArrayList<HashMap<String, Object>>();
			activity.commentItems.addAll(request.resultList);

			// The adapter is attached once; later pages only notify it, which keeps the list's
			// scroll position.
			if (activity.commentAdapter == null) {
				activity.commentAdapter = activity.new CommentAdapter(activity,
						activity.commentItems);
				activity.commentListView.setAdapter(activity.commentAdapter);
			} else {
				activity.commentAdapter.notifyDataSetChanged();
			}

			// 最后一页
			if (request.resultList.size() < 10)
				showNoMore();
		} else {
			showNoMore();
			if (showMessage)
				Toast.makeText(activity, request.resultMsg, Toast.LENGTH_SHORT)
						.show();
		}
	}

	@Override
	public void onFailure() {
		finishLoading();
		// Hides the loading footer but leaves hasMore set, so scrolling to the end again retries
		// the page.
		activity.loadingLayout.setVisibility(View.GONE);
		if (showMessage)
			Toast.makeText(activity, R.string.network_error, Toast.LENGTH_SHORT)
					.show();
	}

	private void finishLoading() {
		activity.isLoading = false;
		if (isPullRefresh)
			activity.commentRefreshView.onHeaderRefreshComplete();
	}

	private void showNoMore() {
		activity.hasMore = false;
		activity.loadingLayout.setVisibility(View.GONE);
		activity.emptyText.setVisibility(View.VISIBLE);
	}
}
