/*
 * Message 1 sets canSubmit to false and calls submitEvaluation. Message 2 dismisses the progress
 * dialog, sets canSubmit back to true and shows the upload-failed toast. Other codes are ignored.
 */
package com.belrerel.store.ui.activity.goods;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.belrerel.store212.R;

/**
 * 评价界面的 Handler：1 图片已上传（或没有图片），提交评价；2 图片上传失败，可重新提交
 */
class CommentEditHandler extends Handler {

	private final CommentEditActivity activity;

	CommentEditHandler(CommentEditActivity activity) {
		// Bound to the main looper, so dialogs and toasts work even when messages come from an
		// upload thread.
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.canSubmit = false;
			activity.submitEvaluation();
			break;
		case 2:
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
			}
			activity.canSubmit = true;
			Toast.makeText(activity, R.string.comment_upload_failed, Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}
}
