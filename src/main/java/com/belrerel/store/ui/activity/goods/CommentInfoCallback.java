/*
 * For a follow-up comment, loads the earlier review and shows its text. Only the first row is
 * used, read from key "comtent". An empty list leaves the view unchanged, and a code other than
 * 1000 shows the server message.
 */
package com.belrerel.store.ui.activity.goods;

import android.widget.Toast;

import com.belrerel.store212.R;

import callback.RequestCallback;
import task.CommentListTask;

/**
 * 追加评价：显示之前的评价内容
 */
class CommentInfoCallback implements RequestCallback {

	private final CommentEditActivity activity;
	private final CommentListTask task;

	CommentInfoCallback(CommentEditActivity activity, CommentListTask task) {
		this.activity = activity;
		this.task = task;
	}

	@Override
	public void onSuccess() {
		if (task.resultCode != 1000) {
			Toast.makeText(activity, task.resultMsg, Toast.LENGTH_SHORT).show();
		} else if (task.resultList != null && task.resultList.size() > 0) {
			activity.commentContentTv.setText(String.valueOf(task.resultList.get(0).get("comtent")));
		}
	}

	@Override
	public void onFailure() {
		Toast.makeText(activity, R.string.network_error, Toast.LENGTH_SHORT).show();
	}
}
