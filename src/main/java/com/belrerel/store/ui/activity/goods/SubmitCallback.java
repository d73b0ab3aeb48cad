/*
 * Handles the reply to a comment submission. Every path closes the progress dialog first. Result
 * code 1000 shows a success toast and finishes the activity. Any other code, or a network failure,
 * sets canSubmit back to true and shows an error toast, so the user can submit again.
 */
package com.belrerel.store.ui.activity.goods;

import android.widget.Toast;

import com.belrerel.store212.R;

import callback.RequestCallback;
import task.GiftRequestTask;

/**
 * 提交评价的结果：成功后关闭界面，失败可重新提交
 */
class SubmitCallback implements RequestCallback {

	private final CommentEditActivity activity;
	private final GiftRequestTask task;

	SubmitCallback(CommentEditActivity activity, GiftRequestTask task) {
		this.activity = activity;
		this.task = task;
	}

	@Override
	public void onSuccess() {
		dismissProgress();
		if (task.resultCode == 1000) {
			Toast.makeText(activity, R.string.comment_success, Toast.LENGTH_SHORT).show();
			activity.finish();
		} else {
			// Re-enabled only on the error paths; on success the activity closes instead.
			activity.canSubmit = true;
			Toast.makeText(activity, task.resultMsg, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFailure() {
		dismissProgress();
		activity.canSubmit = true;
		Toast.makeText(activity, R.string.network_error, Toast.LENGTH_SHORT).show();
	}

	private void dismissProgress() {
		// The dialog may be null, so it is dismissed only when present.
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
	}
}
