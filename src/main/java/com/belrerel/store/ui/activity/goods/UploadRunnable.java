/*
 * Uploads the given photos to OSS and reports the outcome to the activity's handler. Each photo is
 * compressed to JPEG at quality 80, stored under a random key in the comment folder, and its
 * public URL is collected. evaluateImages and imageUploaded change only after every upload
 * succeeds, and then message 1 is sent. Any exception stops the loop and sends message 2, which
 * leaves evaluateImages as it was.
 */
package com.belrerel.store.ui.activity.goods;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.UUID;

import android.graphics.Bitmap;
import android.os.Message;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.belrerel.store.sdk.photoselector.util.PhotoItem;

/**
 * 把每张图片上传到 OSS，地址放入 evaluateImages，然后通知 handler（1 成功，2 失败）
 */
class UploadRunnable implements Runnable {

	/** 存储空间名，来自服务器的存储设置（CommentStateCallback） */
	static String bucketName = "";

	private final CommentEditActivity activity;
	private final ArrayList<PhotoItem> photos;

	UploadRunnable(CommentEditActivity activity, ArrayList<PhotoItem> photos) {
		this.activity = activity;
		// Copies the list so that later changes to the caller's list cannot alter which photos get
		// uploaded.
		this.photos = new ArrayList<PhotoItem>(photos);
		// 上传和提交期间不能再次提交
		activity.canSubmit = false;
	}

	@Override
	public void run() {
		// Created before the try block so that the success path and the failure path both send it.
		Message message = new Message();
		try {
			// URLs are collected locally so that a failure partway through never leaves
			// evaluateImages half-filled.
			ArrayList<String> urls = new ArrayList<String>();
			for (PhotoItem photo : photos) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				photo.getBitmap().compress(Bitmap.CompressFormat.JPEG, 80, out);
				// A random UUID gives each upload its own key, so repeated or parallel uploads do
				// not overwrite one another.
				String key = "comment/" + UUID.randomUUID() + ".jpg";
				activity.ossClient.putObject(new PutObjectRequest(bucketName, key, out.toByteArray()));
				urls.add(activity.ossClient.presignPublicObjectURL(bucketName, key));
			}
			activity.evaluateImages.clear();
			activity.evaluateImages.addAll(urls);
			activity.imageUploaded = true;
			message.what = 1;
		} catch (Exception e) {
			message.what = 2;
		}
		activity.handler.sendMessage(message);
	}
}
