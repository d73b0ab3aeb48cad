/*
 * On each layout pass, detects the soft keyboard from the visible window frame and toggles the
 * mobile-recharge phone field's cursor to match.
 */
package com.belrerel.store.ui.activity.recharge;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 键盘弹出/收起监听：只在键盘弹出时显示手机号输入框的光标
 */
class MobileLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    private final RechargeMobilePhoneActivity activity;

    MobileLayoutListener(RechargeMobilePhoneActivity activity){
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout(){
        View root = activity.panicBuyingList.getRootView();
        Rect visible = new Rect();
        activity.panicBuyingList.getWindowVisibleDisplayFrame(visible);
        // A small gap does not count. For example, root 1600 and visible bottom 1500 give 100,
        // which is not above 400, so the cursor is hidden.
        boolean shown = root.getHeight() - visible.bottom > root.getHeight() / 4;
        activity.phoneEdit.setCursorVisible(shown);
    }
}
