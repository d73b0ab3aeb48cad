/*
 * Loads one image per call: the url is stored as the view's tag, downloaded and decoded on a pool
 * thread, and set only if the tag still matches when the download finishes.
 */
package image;

import java.io.InputStream;
import java.net.URL;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

/**
 * 图片加载：后台下载，主线程显示
 */
public class ImageLoader {

	public static void display(final String url, final ImageView imageView, final ScaleType scaleType) {
		if (imageView == null) {
			return;
		}
		imageView.setScaleType(scaleType);
		// The tag is set before the empty-url return, so an earlier pending download for a reused
		// view no longer matches and is dropped.
		imageView.setTag(url);
		if (url == null || url.equals("")) {
			return;
		}
		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... params) {
				try {
					InputStream in = new URL(url).openStream();
					try {
						return BitmapFactory.decodeStream(in);
					} finally {
						in.close();
					}
				} catch (Exception e) {
					return null;
				}
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				// 列表复用时只显示最后一次请求的图片
				if (bitmap != null && url.equals(imageView.getTag())) {
					imageView.setImageBitmap(bitmap);
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
}
