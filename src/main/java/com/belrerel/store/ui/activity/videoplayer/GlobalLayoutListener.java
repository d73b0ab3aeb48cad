/*
 * Clears focus from the comment box when layout passes show the soft keyboard closing;
 * keyboardShown holds the previous pass's result.
 */
package com.belrerel.store.ui.activity.videoplayer;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

/**
 * 布局变化：软键盘收起后评论框失去焦点
 */
class GlobalLayoutListener implements
		ViewTreeObserver.OnGlobalLayoutListener {

	final VideoDetailActivity activity;

	private boolean keyboardShown = false;

	GlobalLayoutListener(VideoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGlobalLayout() {
		Rect visible = new Rect();
		activity.rootView.getWindowVisibleDisplayFrame(visible);
		int hidden = activity.rootView.getRootView().getHeight() - visible.bottom;
		// Example: a root 1920 high with visible bottom 1000 leaves 920 hidden, which exceeds 480,
		// so the keyboard counts as shown.
		boolean shown = hidden > activity.rootView.getRootView().getHeight() / 4;
		if (keyboardShown && !shown)
			activity.commentEdit.clearFocus();
		keyboardShown = shown;
	}
}
