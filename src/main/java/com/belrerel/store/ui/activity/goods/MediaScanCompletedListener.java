/*
 * Receives the media scanner's completion callback for a photo and ignores both the scanned path
 * and the resulting content URI.
 */
package com.belrerel.store.ui.activity.goods;

import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * 拍照所得图片扫描进媒体库（此后相册中可见），完成后无需处理
 */
class MediaScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {

	/**
	 * The activity argument is accepted but not stored.
	 */
	MediaScanCompletedListener(CommentEditActivity activity) {
	}

	@Override
	public void onScanCompleted(String path, Uri uri) {
	}
}
