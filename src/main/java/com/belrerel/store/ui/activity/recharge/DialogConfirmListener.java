/*
 * Only dismisses the dialog. The activity argument is not kept, so the data-recharge screen stays
 * open.
 */
package com.belrerel.store.ui.activity.recharge;

import android.content.DialogInterface;

/**
 * 返回确认框的“再想想”按钮：留在当前界面
 */
class DialogConfirmListener implements DialogInterface.OnClickListener {

	DialogConfirmListener(RechargeFlowActivity activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
