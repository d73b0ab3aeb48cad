/*
 * Discard button of the leave dialog: it dismisses the dialog, then finishes CommentEditActivity
 * without submitting.
 */
package com.belrerel.store.ui.activity.goods;

import android.content.DialogInterface;

/**
 * 放弃编辑：关闭评价界面
 */
class ExitConfirmListener implements DialogInterface.OnClickListener {

	private final CommentEditActivity activity;

	ExitConfirmListener(CommentEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
}
