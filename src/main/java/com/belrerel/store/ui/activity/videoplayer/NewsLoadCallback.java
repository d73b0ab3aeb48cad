/*
 * Handles the news video request: a result with code 1000, data and a url entry starts playback
 * through the activity's player view; any other parsed result shows the server message, and a
 * failed request shows the network error.
 */
package com.belrerel.store.ui.activity.videoplayer;

import android.widget.Toast;

import task.RequestTask;

import com.belrerel.store212.R;

/**
 * 新闻回调：播放新闻的视频
 */
class NewsLoadCallback implements callback.RequestCallback {

	final VideoPlayerNewsActivity activity;

	private final RequestTask request;

	NewsLoadCallback(VideoPlayerNewsActivity activity, RequestTask request) {
		this.activity = activity;
		this.request = request;
	}

	@Override
	public void onSuccess() {
		if (request.resultCode == 1000 && request.resultData != null
				&& request.resultData.get("url") != null) {
			// 界面已关闭时不再播放
			if (activity.mediaPlayer != null)
				activity.player.loadAndPlay(activity.mediaPlayer,
						request.resultData.get("url").toString());
		} else {
			Toast.makeText(activity, request.resultMsg, Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	public void onFailure() {
		Toast.makeText(activity, R.string.network_error, Toast.LENGTH_SHORT)
				.show();
	}
}
