/*
 * Applies a pending-comment list response to CommentWaitListActivity. The constructor sets the
 * loading flag from needLoading, and both outcomes clear it and end the header refresh. On code
 * 1000, a refresh or a first load replaces items and later pages append. The adapter is created
 * once, and noDataLayout shows when the merged list is empty.
 */
package com.belrerel.store.ui.activity.goods;

import java.util.ArrayList;
import java.util.HashMap;

import android.view.View;
import android.widget.Toast;

import com.belrerel.store212.R;

import callback.RequestCallback;
import task.CommentListTask;

/**
 * 待评价列表：刷新时替换，否则追加；无数据时显示空视图
 */
class ListRequestCallback implements RequestCallback {

	private final CommentWaitListActivity activity;
	private final CommentListTask task;
	private final boolean refresh;

	ListRequestCallback(CommentWaitListActivity activity, CommentListTask task, boolean needLoading, boolean refresh, int count) {
		this.activity = activity;
		this.task = task;
		this.refresh = refresh;
		activity.loading = needLoading;
	}

	@Override
	public void onSuccess() {
		activity.loading = false;
		activity.refreshView.onHeaderRefreshComplete();
		if (task.resultCode != 1000) {
			Toast.makeText(activity, task.resultMsg, Toast.LENGTH_SHORT).show();
			return;
		}
		// A null list counts as empty, so a refresh with no rows clears the display and shows
		// noDataLayout.
		ArrayList<HashMap<String, Object>> list = task.resultList != null ? task.resultList : new ArrayList<HashMap<String, Object>>();
		if (refresh || activity.items == null) {
			activity.items = list;
		} else {
			activity.items.addAll(list);
		}
		if (activity.waitAdapter == null) {
			activity.waitAdapter = activity.new CommentWaitAdapter(activity.items);
			activity.listView.setAdapter(activity.waitAdapter);
		} else {
			// Reassigned because a refresh puts a new list object in activity.items, which the
			// existing adapter would not otherwise see.
			activity.waitAdapter.items = activity.items;
			activity.waitAdapter.notifyDataSetChanged();
		}
		activity.noDataLayout.setVisibility(activity.items.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onFailure() {
		activity.loading = false;
		activity.refreshView.onHeaderRefreshComplete();
		Toast.makeText(activity, R.string.network_error, Toast.LENGTH_SHORT).show();
	}
}
