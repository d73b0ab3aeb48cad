/*
 * Album option of the comment photo popup: it dismisses the popup, then starts
 * PhotoSelectorActivity without a request code, so no onActivityResult call follows.
 */
package com.belrerel.store.ui.activity.goods;

import android.content.Intent;
import android.view.View;

import com.belrerel.store.sdk.photoselector.ui.PhotoSelectorActivity;

/**
 * 弹窗“从相册中选择”：打开相册，选好的图片在 onRestart 中读取
 */
class AlbumClickListener implements View.OnClickListener {

	final CommentEditActivity activity;

	AlbumClickListener(CommentEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.popupWindow.dismiss();
		activity.startActivity(new Intent(activity, PhotoSelectorActivity.class));
	}
}
