/*
 * Tracks the comment box so posting is allowed only when it holds text: after every edit it sets
 * the activity's commentEnabled flag and colors the send button red when enabled, gray otherwise.
 */
package com.belrerel.store.ui.activity.videoplayer;

import android.text.Editable;
import android.text.TextWatcher;

import com.belrerel.store212.R;

/**
 * 评论输入：有内容时才能发表
 */
class CommentTextWatcher implements TextWatcher {

	final VideoDetailActivity activity;

	CommentTextWatcher(VideoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.commentEnabled = s.length() > 0;
		activity.sendButton.setTextColor(activity.getResources().getColor(
				activity.commentEnabled ? R.color.theme_red : R.color.text_gray));
	}
}
