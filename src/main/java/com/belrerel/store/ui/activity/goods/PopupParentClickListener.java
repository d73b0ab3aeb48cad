/*
 * Closes the comment-edit activity's popup window on any click, whichever view was clicked.
 */
package com.belrerel.store.ui.activity.goods;

import android.view.View;

/**
 * 点击弹窗外的背景：关闭弹窗
 */
class PopupParentClickListener implements View.OnClickListener {

	/**
	 * Package-visible so the cancel-button subclass shares this same activity reference.
	 */
	final CommentEditActivity activity;

	PopupParentClickListener(CommentEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.popupWindow.dismiss();
	}
}
