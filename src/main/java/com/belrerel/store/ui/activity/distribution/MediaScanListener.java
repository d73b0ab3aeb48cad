/*
 * Receives the media-scan completion for a new photo and takes no action on it.
 */
package com.belrerel.store.ui.activity.distribution;

import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * 媒体库扫描完成：新照片此后出现在相册中，无需其他处理
 */
class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {

	final ApplyJoinActivity activity;

	MediaScanListener(ApplyJoinActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScanCompleted(String path, Uri uri) {
	}
}
