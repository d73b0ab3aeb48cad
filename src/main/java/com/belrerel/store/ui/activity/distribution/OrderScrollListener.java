/*
 * Drives two things as the distribution list scrolls: the pinned tab bar appears once the first
 * row (the header) scrolls off, and reaching the last row requests the next page.
 */
package com.belrerel.store.ui.activity.distribution;

import android.view.View;
import android.widget.AbsListView;

import appdata.AppState;

/**
 * 分销列表滚动：二维码头部滚出后显示顶部悬浮的切换栏；滚到底部时加载下一页
 */
class OrderScrollListener implements AbsListView.OnScrollListener {

	final DistributionManagementActivity activity;

	OrderScrollListener(DistributionManagementActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		activity.hiddenLayout.setVisibility(firstVisibleItem >= 1 ? View.VISIBLE : View.GONE);

		// 最后一行（底部加载提示）可见时加载下一页，从已加载的条数开始
		if (visibleItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
				&& activity.hasMore && !activity.isRefreshing && AppState.listCache != null) {
			// Set before requestData, so later onScroll calls during the fetch do not start
			// duplicate requests; DistributionListCallback clears it.
			activity.isRefreshing = true;
			// The offset is the number of rows already cached, e.g. 40 after two full pages.
			activity.requestData(activity.currentTab, AppState.listCache.size(), null, false);
		}
	}
}
