/*
 * One picked image: its decoded bitmap and its file path, which PhotoSelectorActivity compares to
 * tell picks apart.
 */
package com.belrerel.store.sdk.photoselector.util;

import android.graphics.Bitmap;

/**
 * 选中的图片：缩略图和文件路径
 */
public class PhotoItem {

	private Bitmap bitmap;
	private String path;

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
