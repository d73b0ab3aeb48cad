/*
 * Dismisses the dialog and then finishes the data-recharge activity, so the user leaves the
 * screen.
 */
package com.belrerel.store.ui.activity.recharge;

import android.content.DialogInterface;

/**
 * 返回确认框的“离开”按钮
 */
class DialogCancelListener implements DialogInterface.OnClickListener {

	private final RechargeFlowActivity activity;

	DialogCancelListener(RechargeFlowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
}
