/*
 * Inherits the parent listener's click handling, so this button dismisses the activity's popup
 * window.
 */
package com.belrerel.store.ui.activity.goods;

/**
 * 弹窗“取消”按钮：关闭弹窗
 */
class PopupCancelClickListener extends PopupParentClickListener {

	PopupCancelClickListener(CommentEditActivity activity) {
		super(activity);
	}
}
