/*
 * Confirm button of the leave-editing dialog: it dismisses the dialog first, then finishes
 * ApplyJoinActivity so the form closes.
 */
package com.belrerel.store.ui.activity.distribution;

import android.content.DialogInterface;

/**
 * 退出编辑对话框“退出”：关闭界面
 */
class ExitConfirmListener implements DialogInterface.OnClickListener {

	final ApplyJoinActivity activity;

	ExitConfirmListener(ApplyJoinActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
}
