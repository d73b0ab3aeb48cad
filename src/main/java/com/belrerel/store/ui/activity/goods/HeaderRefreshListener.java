/*
 * Pull-to-refresh for the pending-comment list: it asks loadList for offset 0 inside listRoot.
 */
package com.belrerel.store.ui.activity.goods;

import android.view.ViewGroup;

import com.belrerel.store.ui.view.NewPullToRefreshView;

/**
 * 下拉刷新：重新加载第一页
 */
class HeaderRefreshListener implements NewPullToRefreshView.OnHeaderRefreshListener {

	private final CommentWaitListActivity activity;

	HeaderRefreshListener(CommentWaitListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onHeaderRefresh(NewPullToRefreshView view) {
		activity.loadList(0, (ViewGroup) activity.listRoot, true, false);
	}
}
