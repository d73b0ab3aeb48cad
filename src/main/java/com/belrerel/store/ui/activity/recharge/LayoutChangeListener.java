package com.belrerel.store.ui.activity.recharge;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 键盘弹出/收起监听：收起时手机号输入框失去焦点
 */
class LayoutChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {

	private final RechargeFlowActivity activity;

	LayoutChangeListener(RechargeFlowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGlobalLayout() {
		View root = activity.panicBuyingList.getRootView();
		Rect visible = new Rect();
		activity.panicBuyingList.getWindowVisibleDisplayFrame(visible);
		boolean shown = root.getHeight() - visible.bottom > root.getHeight() / 4;
		if (activity.pendingFlag && !shown) {
			activity.mobilePhone.clearFocus();
		}
		activity.pendingFlag = shown;
	}
}
