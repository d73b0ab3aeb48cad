/*
 * On a pull-down refresh, hides the empty text, sets isLoading and hasMore, drops the current
 * comment list and adapter, then calls loadComments(0, null, false, true).
 */
package com.belrerel.store.ui.activity.videoplayer;

import android.view.View;

import com.belrerel.store.ui.view.NewPullToRefreshView;

/**
 * 评论下拉刷新：从第一页重新加载
 */
class HeaderRefreshListener implements
		NewPullToRefreshView.OnHeaderRefreshListener {

	final VideoDetailActivity activity;

	HeaderRefreshListener(VideoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onHeaderRefresh(NewPullToRefreshView view) {
		activity.emptyText.setVisibility(View.GONE);
		activity.isLoading = true;
		activity.hasMore = true;
		activity.commentItems = null;
		activity.commentAdapter = null;
		activity.loadComments(0, null, false, true);
	}
}
