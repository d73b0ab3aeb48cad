/*
 * Dismisses the photo popup; the activity's popupWindow must already exist, since it is used
 * without a check.
 */
package com.belrerel.store.ui.activity.distribution;

import android.view.View;

/**
 * 点击弹出菜单外的半透明区域：关闭菜单
 */
class PopupParentClickListener implements View.OnClickListener {

	final ApplyJoinActivity activity;

	PopupParentClickListener(ApplyJoinActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.popupWindow.dismiss();
	}
}
