/*
 * Receives the join-settings response, copies the four upload locations into ApplyJoinActivity,
 * and builds its OSS client from the endpoint and access-key fields. ImageUploadRunnable later
 * reads these fields, so uploads depend on this callback having succeeded first.
 */
package com.belrerel.store.ui.activity.distribution;

import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;

import java.util.HashMap;
import task.RequestTask;

/**
 * 加盟设置回调：四组图片的上传地址和图片存储（OSS）客户端
 */
class ApplyInfoCallback implements callback.RequestCallback {

	final ApplyJoinActivity activity;

	private final RequestTask request;

	ApplyInfoCallback(ApplyJoinActivity activity, RequestTask request) {
		this.activity = activity;
		this.request = request;
	}

	@Override
	public void onSuccess() {
		// Any other code, or a null payload, leaves the URLs and client untouched; onFailure does
		// nothing either.
		if (request.resultCode == 1000 && request.resultData != null) {
			HashMap<String, Object> data = request.resultData;
			// String.valueOf turns a missing key into the text "null" rather than null.
			activity.idCardUrl = String.valueOf(data.get("idcard"));
			activity.licenseUrl = String.valueOf(data.get("license"));
			activity.businessPicUrl = String.valueOf(data.get("business"));
			activity.shopPicUrl = String.valueOf(data.get("shoppic"));
			activity.ossClient = new OSSClient(activity.getApplicationContext(), String.valueOf(data.get("endpoint")),
					new OSSPlainTextAKSKCredentialProvider(String.valueOf(data.get("accesskeyid")),
							String.valueOf(data.get("accesskeysecret"))));
		}
	}

	@Override
	public void onFailure() {
	}
}
