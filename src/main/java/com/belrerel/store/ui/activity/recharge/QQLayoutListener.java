package com.belrerel.store.ui.activity.recharge;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 键盘弹出/收起监听：收起时 QQ 号输入框失去焦点
 */
class QQLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    private final RechargeQQCurrencyActivity activity;
    private boolean keyboardShown = false;

    QQLayoutListener(RechargeQQCurrencyActivity activity){
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout(){
        View root = activity.panicBuyingList.getRootView();
        Rect visible = new Rect();
        activity.panicBuyingList.getWindowVisibleDisplayFrame(visible);
        boolean shown = root.getHeight() - visible.bottom > root.getHeight() / 4;
        if(keyboardShown && !shown){
            activity.phoneEdit.clearFocus();
        }
        keyboardShown = shown;
    }
}
