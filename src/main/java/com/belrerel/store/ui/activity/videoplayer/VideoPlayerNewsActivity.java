/*
 * Plays a news video full screen in landscape. onCreate reads the "nid" extra, requests the news
 * detail through a signed RequestTask handled by NewsLoadCallback, and gives the VideoSuperPlayer
 * a NewsPlayerCallback. The screen also owns a MediaPlayer that is paused in onPause, started in
 * onResume, and released in finish or onDestroy. Both of those set the field to null, so whichever
 * runs second does nothing.
 */
package com.belrerel.store.ui.activity.videoplayer;

import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import api.ApiUrls;
import api.CommonParams;

import task.RequestTask;

import com.belrerel.store.common.util.ParamSigner;
import com.belrerel.store.ui.activity.BaseActivity;
import com.belrerel.store.ui.view.videoview.VideoMediaController;
import com.belrerel.store.ui.view.videoview.VideoSuperPlayer;
import com.belrerel.store212.R;

import java.util.HashMap;

public class VideoPlayerNewsActivity extends BaseActivity implements
		View.OnClickListener {

	VideoSuperPlayer player;

	/**
	 * Stays empty when the intent has no non-empty "nid" extra, and is then sent as-is.
	 */
	private String newsId = "";

	MediaPlayer mediaPlayer;
	
	private void loadNews(String nid) {

		// 设置参数
		HashMap<String, Object> params = new HashMap<String, Object>();

		params.put("nid", nid);
		// The detail request is sent with an empty token.
		params.put("token", "");

		params.putAll(CommonParams.getCommonParams()); // 设置公共参数
		params.put("interface", ApiUrls.NEWS_DETAIL); // 接口名称
		String sign = ParamSigner.sign(params); // 签名返回

		// 发起请求
		RequestTask request = new RequestTask("", this, null,
				sign);
		request.execute(new NewsLoadCallback(this,
				request));
	}

	@Override
	public void finish() {
		// The player is reset before it is released, and the field is nulled so onDestroy skips
		// it.
		if(mediaPlayer!=null){
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.finish();
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	String pendingId = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 横屏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		// 保持屏幕常亮
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// flag_fullscreen隐藏顶栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.video_player_layout);

		if (getIntent().getStringExtra("nid") != null
				&& !getIntent().getStringExtra("nid").equals(""))
			newsId = getIntent().getStringExtra("nid");

		// The MediaPlayer is created here, before the detail request, and its volume is set to
		// full just after.
		mediaPlayer = new MediaPlayer();
		player = (VideoSuperPlayer) findViewById(R.id.video);

		loadNews(newsId);

		// 设置音量
		mediaPlayer.setVolume(1.0f, 1.0f);

		player.setPageType(VideoMediaController.PageType.EXPAND);
		player.setVideoPlayCallback(new NewsPlayerCallback(this));

	}

	@Override
	protected void onPause() {
		// The null check covers a player already released by finish.
		if (mediaPlayer != null)
			mediaPlayer.pause();

		super.onPause();
	}

	@Override
	protected void onResume() {

		if (mediaPlayer != null)
			mediaPlayer.start();

		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// A screen destroyed without finish still releases its player.
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}
}
