/*
 * Camera option of the comment photo popup. It names a new JPEG in the public DCIM folder after
 * the current millisecond time and stores the name and path on CommentEditActivity. It then asks
 * the camera app to write there and return under REQUEST_PICK_IMAGE, so the result handler knows
 * which file to read.
 */
package com.belrerel.store.ui.activity.goods;

import java.io.File;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

/**
 * 弹窗“拍照”：相机把照片写入 cameraImagePath，结果回到 onActivityResult(REQUEST_PICK_IMAGE)
 */
class CameraClickListener implements View.OnClickListener {

	final CommentEditActivity activity;

	CameraClickListener(CommentEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.popupWindow.dismiss();
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		dir.mkdirs();
		activity.cameraImageName = System.currentTimeMillis() + ".jpg";
		activity.cameraImagePath = new File(dir, activity.cameraImageName).getPath();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(activity.cameraImagePath)));
		activity.startActivityForResult(intent, CommentEditActivity.REQUEST_PICK_IMAGE);
	}
}
