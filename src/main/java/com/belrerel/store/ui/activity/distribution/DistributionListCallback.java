/*
 * Merges one page of the distribution product or proceeds list into the shared AppState.listCache
 * and binds it to the activity's list. A first page or a missing cache resets the cache and both
 * adapters, and later pages append. Tab 2 uses ProceedsAdapter and every other tab uses
 * ProductAdapter. Every outcome ends in finish(), which clears isRefreshing so the scroll listener
 * may request again.
 */
package com.belrerel.store.ui.activity.distribution;

import java.util.ArrayList;
import java.util.HashMap;

import android.view.View;
import android.widget.Toast;

import adapter.ProceedsAdapter;
import adapter.ProductAdapter;
import appdata.AppState;
import task.ListRequestTask;

import com.belrerel.store212.R;

/**
 * 分销商品/收益列表回调：第一页（或刷新）重建 AppState.listCache，其余页接在后面
 */
class DistributionListCallback implements callback.RequestCallback {

	final DistributionManagementActivity activity;

	private final ListRequestTask request;
	private final int offset;
	private final int tab;

	DistributionListCallback(DistributionManagementActivity activity, ListRequestTask request, int offset, int tab) {
		this.activity = activity;
		this.request = request;
		this.offset = offset;
		this.tab = tab;
	}

	@Override
	public void onSuccess() {
		if (request.resultCode == 1000 && request.resultList != null) {
			// Nulling both adapters makes the branch below bind a fresh adapter to the new cache
			// on every first page.
			if (offset == 0 || AppState.listCache == null) {
				AppState.listCache = new ArrayList<HashMap<String, Object>>();
				activity.productAdapter = null;
				activity.proceedsAdapter = null;
			}
			AppState.listCache.addAll(request.resultList);

			if (tab == 2) {
				if (activity.proceedsAdapter == null) {
					activity.proceedsAdapter = new ProceedsAdapter(activity, AppState.listCache);
					activity.listView.setAdapter(activity.proceedsAdapter);
				}
				activity.proceedsAdapter.notifyDataSetChanged();
			} else {
				if (activity.productAdapter == null) {
					activity.productAdapter = new ProductAdapter(activity, AppState.listCache);
					activity.listView.setAdapter(activity.productAdapter);
				}
				activity.productAdapter.notifyDataSetChanged();
			}

			// 不满一页即已到底
			activity.hasMore = request.resultList.size() >= 20;
			activity.loadingLayout.setVisibility(activity.hasMore ? View.VISIBLE : View.GONE);
			// The end-of-list text appears only after a non-empty list is fully loaded; an empty
			// list shows noDataLayout instead.
			activity.noGoodsText.setVisibility(activity.hasMore || AppState.listCache.isEmpty() ? View.GONE : View.VISIBLE);
			activity.noDataLayout.setVisibility(AppState.listCache.isEmpty() ? View.VISIBLE : View.GONE);
		} else {
			// On a code other than 1000, paging stops, so scrolling does not request the same page
			// again.
			activity.hasMore = false;
			activity.loadingLayout.setVisibility(View.GONE);
			Toast.makeText(activity, request.resultMsg, Toast.LENGTH_SHORT).show();
		}
		finish();
	}

	@Override
	public void onFailure() {
		Toast.makeText(activity, activity.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
		finish();
	}

	/**
	 * Runs after success and failure alike; only pull-to-refresh requests need the header
	 * animation closed.
	 */
	private void finish() {
		activity.isRefreshing = false;
		if (request.isRefresh) {
			activity.refreshView.onHeaderRefreshComplete();
		}
	}
}
