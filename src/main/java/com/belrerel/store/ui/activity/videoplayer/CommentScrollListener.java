/*
 * Loads the next comment page when the list is scrolled to its end. It sets isLoading and shows
 * the loading footer before sending the request, and this blocks further requests until
 * CommentListCallback clears the flag. Nothing happens until the first page has created
 * commentItems.
 */
package com.belrerel.store.ui.activity.videoplayer;

import android.view.View;
import android.widget.AbsListView;

/**
 * 评论列表滚到底部时加载下一页
 */
class CommentScrollListener implements AbsListView.OnScrollListener {

	final VideoDetailActivity activity;

	CommentScrollListener(VideoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// 最后一项(加载控件)可见、未在加载且还有数据
		if (totalItemCount > 0 && visibleItemCount > 0
				&& firstVisibleItem + visibleItemCount >= totalItemCount
				&& !activity.isLoading && activity.hasMore
				&& activity.commentItems != null) {
			// Set before the request goes out, so the scroll events that follow at once cannot
			// start a second load.
			activity.isLoading = true;
			activity.loadingLayout.setVisibility(View.VISIBLE);
			// 每页 10 条，页码从 0 开始
			activity.loadComments(activity.commentItems.size() / 10, null,
					true, false);
		}
	}
}
