/*
 * Cancel button of the popup; it keeps PopupParentClickListener's dismiss-only behaviour.
 */
package com.belrerel.store.ui.activity.distribution;

/**
 * 弹出菜单“取消”：关闭菜单
 */
class PopupCancelClickListener extends PopupParentClickListener {

	PopupCancelClickListener(ApplyJoinActivity activity) {
		super(activity);
	}
}
