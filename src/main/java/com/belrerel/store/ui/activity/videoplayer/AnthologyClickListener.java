/*
 * Switches the video player to the clicked episode. It records the index as currentEpisode,
 * redraws the episode list, loads that episode's source under the shared title, and starts
 * playback.
 */
package com.belrerel.store.ui.activity.videoplayer;

import android.view.View;

import com.belrerel.store.sdk.ksyunplayer.KSYunMediaPlayer;

/**
 * 点击剧集：切换到该集并播放
 */
class AnthologyClickListener implements View.OnClickListener {

	private final VideoDetailActivity.EpisodeAdapter adapter;

	private final int position;

	AnthologyClickListener(VideoDetailActivity.EpisodeAdapter adapter,
			int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// The clicked view's context must be the VideoDetailActivity itself, or this cast fails.
		VideoDetailActivity activity = (VideoDetailActivity) v.getContext();
		activity.currentEpisode = position;
		// Redraws the rows so they can reflect the new currentEpisode.
		adapter.notifyDataSetChanged();

		activity.player.setupWithoutDetail(adapter.episodes[position],
				VideoDetailActivity.sourceTitle);
		activity.player.setplay(KSYunMediaPlayer.STATE_PLAYING);
	}
}
