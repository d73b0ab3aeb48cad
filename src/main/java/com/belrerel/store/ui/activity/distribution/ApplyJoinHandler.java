/*
 * Receives the upload outcome that ImageUploadRunnable posts. On what 1 it submits the form fields
 * together with the three URL lists, each joined by semicolons; any other value dismisses the
 * progress dialog and shows the network error.
 */
package com.belrerel.store.ui.activity.distribution;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.belrerel.store212.R;

/**
 * 图片上传结果：1 全部上传完成，提交加盟信息（各组图片地址以 ; 分隔）；其余为上传失败
 */
class ApplyJoinHandler extends Handler {

	final ApplyJoinActivity activity;

	ApplyJoinHandler(ApplyJoinActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			// For example, two ID photos become the single argument "urlA;urlB".
			activity.submitJoinInfo(activity.companyName, activity.contactName, activity.phoneNumber,
					activity.addressText, activity.legalPersonName, TextUtils.join(";", activity.photoUrls),
					TextUtils.join(";", activity.businessUrls), TextUtils.join(";", activity.doorUrls));
		} else {
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
			}
			Toast.makeText(activity, activity.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
		}
	}
}
