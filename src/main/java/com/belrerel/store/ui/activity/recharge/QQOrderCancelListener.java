/*
 * Dismisses the dialog only; the Q-coin activity argument is ignored, so the screen stays open.
 */
package com.belrerel.store.ui.activity.recharge;

import android.content.DialogInterface;

/**
 * 返回确认框的“再想想”按钮
 */
class QQOrderCancelListener implements DialogInterface.OnClickListener
{
    QQOrderCancelListener(RechargeQQCurrencyActivity activity){
        // 留在当前界面
    }

    @Override
    public void onClick(DialogInterface dialog, int which){
        dialog.dismiss();
    }
}
