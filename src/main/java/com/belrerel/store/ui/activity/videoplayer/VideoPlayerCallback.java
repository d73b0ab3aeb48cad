/*
 * Forwards each onPlaybackReset from the media player to checkSwitchInterval() on the detail
 * page's player view; it keeps no state of its own.
 */
package com.belrerel.store.ui.activity.videoplayer;

import com.belrerel.store.sdk.ksyunplayer.PlayerCallback;

/**
 * 播放器回到封面时，本页播放器也回到封面(刚切换过全屏时除外)
 */
class VideoPlayerCallback implements PlayerCallback {

	final VideoDetailActivity activity;

	VideoPlayerCallback(VideoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPlaybackReset() {
		activity.player.checkSwitchInterval();
	}
}
