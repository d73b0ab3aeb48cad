/*
 * Opens the detail page for one recommended video: the map at the stored position is read from
 * adapter.recommends at click time, its url and id are cast to String, and startVideo gets
 * STATE_IDLE plus the constructor's title.
 */
package com.belrerel.store.ui.activity.videoplayer;

import android.view.View;

import java.util.HashMap;

import com.belrerel.store.sdk.ksyunplayer.KSYunMediaPlayer;

/**
 * 点击相关推荐：打开该视频的详情
 */
class RecommendClickListener implements View.OnClickListener {

	private final VideoDetailActivity.RecommendAdapter adapter;

	private final int position;

	private final String title;

	RecommendClickListener(VideoDetailActivity.RecommendAdapter adapter,
			int position, String title) {
		this.adapter = adapter;
		this.position = position;
		this.title = title;
	}

	@Override
	public void onClick(View v) {
		HashMap<String, Object> item = adapter.recommends.get(position);
		VideoDetailActivity.startVideo(v.getContext(),
				KSYunMediaPlayer.STATE_IDLE, (String) item.get("url"),
				title, (String) item.get("id"));
	}
}
