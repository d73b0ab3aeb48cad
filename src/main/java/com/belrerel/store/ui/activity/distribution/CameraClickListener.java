/*
 * Camera option of the join popup. It picks a fresh file under DCIM/Camera and asks the camera app
 * to write the picture there.
 */
package com.belrerel.store.ui.activity.distribution;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;

/**
 * 弹出菜单“拍照”：照片存入 DCIM/Camera 下的新文件，结果在 onActivityResult（请求码 34）中处理
 */
class CameraClickListener implements View.OnClickListener {

	final ApplyJoinActivity activity;

	CameraClickListener(ApplyJoinActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.popupWindow.dismiss();
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
		dir.mkdirs();
		// The name is IMG_ followed by the current millisecond time, so each shot gets a new file.
		activity.cameraName = "IMG_" + System.currentTimeMillis() + ".jpg";
		// Name and path are stored on the activity before launching, so the result handler knows
		// which file to read.
		activity.cameraPath = new File(dir, activity.cameraName).getAbsolutePath();

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(activity.cameraPath)));
		activity.startActivityForResult(intent, ApplyJoinActivity.REQUEST_CODE_PICK);
	}
}
