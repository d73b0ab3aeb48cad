/*
 * Pull-to-refresh handler that reloads page one of the current tab. isRefreshing is set first so
 * OrderScrollListener cannot start a paging request in the meantime.
 */
package com.belrerel.store.ui.activity.distribution;

import com.belrerel.store.ui.view.NewPullToRefreshView;

/**
 * 下拉刷新：重新加载当前标签的第一页
 */
class HeaderRefreshListener implements NewPullToRefreshView.OnHeaderRefreshListener {

	final DistributionManagementActivity activity;

	HeaderRefreshListener(DistributionManagementActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onHeaderRefresh(NewPullToRefreshView view) {
		activity.isRefreshing = true;
		activity.requestData(activity.currentTab, 0, null, true);
	}
}
