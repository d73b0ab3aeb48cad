/*
 * Ends the news player screen on each of the player's three callbacks (close button, page-type
 * switch and playback completion) by finishing the activity.
 */
package com.belrerel.store.ui.activity.videoplayer;

import com.belrerel.store.ui.view.videoview.VideoSuperPlayer;

/**
 * 新闻视频：关闭、缩小或播放完毕都离开本界面
 */
class NewsPlayerCallback implements VideoSuperPlayer.VideoPlayCallbackImpl {

	final VideoPlayerNewsActivity activity;

	NewsPlayerCallback(VideoPlayerNewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCloseVideo() {
		activity.finish();
	}

	@Override
	public void onSwitchPageType() {
		activity.finish();
	}

	@Override
	public void onPlayFinish() {
		activity.finish();
	}
}
