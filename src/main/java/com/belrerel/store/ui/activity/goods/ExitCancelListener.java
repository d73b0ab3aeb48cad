/*
 * Keep-editing button: it only dismisses the dialog, and the activity argument is not stored.
 */
package com.belrerel.store.ui.activity.goods;

import android.content.DialogInterface;

/**
 * 继续编辑：关闭对话框
 */
class ExitCancelListener implements DialogInterface.OnClickListener {

	ExitCancelListener(CommentEditActivity activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
