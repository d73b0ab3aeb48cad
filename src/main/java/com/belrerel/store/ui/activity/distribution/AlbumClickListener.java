/*
 * Album option of the join popup: it dismisses the popup, then starts PhotoSelectorActivity with a
 * plain startActivity, so no onActivityResult call follows.
 */
package com.belrerel.store.ui.activity.distribution;

import android.content.Intent;
import android.view.View;

import com.belrerel.store.sdk.photoselector.ui.PhotoSelectorActivity;

/**
 * 弹出菜单“从相册中选择”：打开相册，返回时 onRestart 读取已选图片
 */
class AlbumClickListener implements View.OnClickListener {

	final ApplyJoinActivity activity;

	AlbumClickListener(ApplyJoinActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.popupWindow.dismiss();
		activity.startActivity(new Intent(activity, PhotoSelectorActivity.class));
	}
}
