/*
 * Background job that uploads the ID, licence and shop-door photos to OSS in that order. It then
 * posts 1 to the activity's handler, or posts 0 as soon as any upload throws. Each upload fills
 * the matching URL list, which ApplyJoinHandler later joins and submits.
 */
package com.belrerel.store.ui.activity.distribution;

import android.graphics.Bitmap;
import android.net.Uri;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.belrerel.store.sdk.photoselector.util.PhotoItem;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

/**
 * 后台上传三组图片到 OSS：上传地址为 http://主机/存储桶/目录/，图片地址为上传地址加文件名；
 * 完成后通知 handler（1 成功，0 失败）
 */
class ImageUploadRunnable implements Runnable {

	final ApplyJoinActivity activity;
	private final ArrayList<PhotoItem> photoList;
	private final ArrayList<PhotoItem> businessList;
	private final ArrayList<PhotoItem> doorList;

	ImageUploadRunnable(ApplyJoinActivity activity, ArrayList<PhotoItem> photoList, ArrayList<PhotoItem> businessList,
			ArrayList<PhotoItem> doorList) {
		this.activity = activity;
		this.photoList = photoList;
		this.businessList = businessList;
		this.doorList = doorList;
	}

	@Override
	public void run() {
		try {
			upload(photoList, activity.idCardUrl, activity.photoUrls);
			upload(businessList, activity.licenseUrl, activity.businessUrls);
			upload(doorList, activity.shopPicUrl, activity.doorUrls);
			activity.handler.sendEmptyMessage(1);
		} catch (Exception e) {
			activity.handler.sendEmptyMessage(0);
		}
	}

	private void upload(ArrayList<PhotoItem> photos, String uploadUrl, ArrayList<String> urls) throws Exception {
		// Cleared first, so a repeated upload does not keep URLs from an earlier attempt.
		urls.clear();
		String path = Uri.parse(uploadUrl).getPath().substring(1);
		String bucket = path.substring(0, path.indexOf('/'));
		for (PhotoItem photo : photos) {
			// The millisecond prefix keeps names apart when different photos share a file name.
			String name = System.currentTimeMillis() + "_" + new File(photo.getPath()).getName();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Every photo is recompressed to JPEG at quality 90, whatever its source format.
			photo.getBitmap().compress(Bitmap.CompressFormat.JPEG, 90, out);
			activity.ossClient.putObject(new PutObjectRequest(bucket, path.substring(bucket.length() + 1) + name,
					out.toByteArray()));
			urls.add(uploadUrl + name);
		}
	}
}
