/*
 * Handles the reply to the join submission, and the progress dialog is dismissed in every outcome.
 * Code 1000 shows the done message and finishes ApplyJoinActivity. Any other code shows the server
 * message and keeps the form open. A failed request shows the network error.
 */
package com.belrerel.store.ui.activity.distribution;

import android.widget.Toast;

import task.RequestTask;

import com.belrerel.store212.R;

/**
 * 提交加盟信息回调：成功后提示并关闭界面，失败时提示服务器的消息
 */
class SubmitJoinCallback implements callback.RequestCallback {

	final ApplyJoinActivity activity;

	private final RequestTask request;

	SubmitJoinCallback(ApplyJoinActivity activity, RequestTask request) {
		this.activity = activity;
		this.request = request;
	}

	@Override
	public void onSuccess() {
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		if (request.resultCode == 1000) {
			Toast.makeText(activity, activity.getResources().getString(R.string.applyjoin_done), Toast.LENGTH_SHORT).show();
			activity.finish();
		} else {
			Toast.makeText(activity, request.resultMsg, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFailure() {
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		Toast.makeText(activity, activity.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
	}
}
