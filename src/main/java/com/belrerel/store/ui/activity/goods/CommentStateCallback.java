/*
 * Loads what a comment needs: shop, order, product and SKU ids go onto CommentEditActivity, the
 * bucket name goes onto UploadRunnable.bucketName, and an OSS client is built from the endpoint
 * and access-key fields. Type 2 reports errors and, once the settings arrive, calls submitComment.
 * Any other type loads silently.
 */
package com.belrerel.store.ui.activity.goods;

import android.widget.Toast;

import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.belrerel.store212.R;

import callback.RequestCallback;
import java.util.HashMap;
import task.RequestTask;

/**
 * 评价设置：店铺、订单、商品、规格和图片存储设置（OSS 客户端）；type 2 取得后重新提交
 */
class CommentStateCallback implements RequestCallback {

	private final CommentEditActivity activity;
	private final RequestTask task;
	private final int type;

	CommentStateCallback(CommentEditActivity activity, RequestTask task, int type) {
		this.activity = activity;
		this.task = task;
		this.type = type;
	}

	@Override
	@SuppressWarnings("deprecation")
	public void onSuccess() {
		if (task.resultCode != 1000 || task.resultData == null) {
			if (type == 2) {
				Toast.makeText(activity, task.resultMsg, Toast.LENGTH_SHORT).show();
			}
			return;
		}
		HashMap<String, Object> data = task.resultData;
		// String.valueOf turns a missing key into the text "null".
		activity.shopId = String.valueOf(data.get("shopid"));
		activity.orderNo = String.valueOf(data.get("orderno"));
		activity.productId = String.valueOf(data.get("productid"));
		activity.skuId = String.valueOf(data.get("skuid"));
		// The field is static, so every UploadRunnable shares it and the latest response wins.
		UploadRunnable.bucketName = String.valueOf(data.get("bucket"));
		activity.ossClient = new OSSClient(activity.getApplicationContext(), String.valueOf(data.get("endpoint")),
				new OSSPlainTextAKSKCredentialProvider(String.valueOf(data.get("accesskeyid")), String.valueOf(data.get("accesskeysecret"))));
		if (type == 2) {
			activity.submitComment();
		}
	}

	@Override
	public void onFailure() {
		if (type == 2) {
			Toast.makeText(activity, R.string.network_error, Toast.LENGTH_SHORT).show();
		}
	}
}
