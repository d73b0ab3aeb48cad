/*
 * Binds the records response to DistributionRecordsActivity's list through a new ProceedsAdapter.
 * Code 1000 with a list shows the rows. Any other code toasts the server message, a failed request
 * toasts the network error, and both leave the list untouched.
 */
package com.belrerel.store.ui.activity.distribution;

import android.widget.Toast;

import adapter.ProceedsAdapter;
import task.ListRequestTask;

import com.belrerel.store212.R;

/**
 * 分销记录列表回调
 */
class RecordsCallback implements callback.RequestCallback {

	final DistributionRecordsActivity activity;

	private final ListRequestTask request;

	RecordsCallback(DistributionRecordsActivity activity, ListRequestTask request) {
		this.activity = activity;
		this.request = request;
	}

	@Override
	public void onSuccess() {
		if (request.resultCode == 1000 && request.resultList != null) {
			activity.listView.setAdapter(new ProceedsAdapter(activity, request.resultList));
		} else {
			Toast.makeText(activity, request.resultMsg, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFailure() {
		Toast.makeText(activity, activity.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
	}
}
