/*
 * Cancel button of the leave-editing dialog: it only dismisses the dialog, so the activity and the
 * entered data stay as they are.
 */
package com.belrerel.store.ui.activity.distribution;

import android.content.DialogInterface;

/**
 * 退出编辑对话框“取消”：留在界面
 */
class ExitCancelListener implements DialogInterface.OnClickListener {

	final ApplyJoinActivity activity;

	ExitCancelListener(ApplyJoinActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
