/*
 * Reacts to the comment post request: code 1000 empties the comment box, hides the keyboard and
 * calls resetState on the activity; any other code toasts the server message, and a transport or
 * parse failure toasts the network error.
 */
package com.belrerel.store.ui.activity.videoplayer;

import android.widget.Toast;

import task.GiftRequestTask;
import uiutil.KeyboardUtil;

import com.belrerel.store212.R;

/**
 * 发表评论回调：成功后清空输入并重新加载评论
 */
class PostCommentCallback implements callback.RequestCallback {

	final VideoDetailActivity activity;

	private final GiftRequestTask request;

	PostCommentCallback(VideoDetailActivity activity, GiftRequestTask request) {
		this.activity = activity;
		this.request = request;
	}

	@Override
	public void onSuccess() {
		if (request.resultCode == 1000) {
			activity.commentEdit.setText("");
			KeyboardUtil.hideKeyboard(activity, activity.commentEdit);
			activity.resetState();
		} else {
			Toast.makeText(activity, request.resultMsg, Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	public void onFailure() {
		Toast.makeText(activity, R.string.network_error, Toast.LENGTH_SHORT)
				.show();
	}
}
