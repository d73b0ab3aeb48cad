/*
 * Player view that drives a MediaPlayer passed in by the caller. loadAndPlay resets the player,
 * wires prepare, completion and error listeners, and starts asynchronous preparation. Once
 * prepared it plays, and a self-reposting runnable refreshes the control bar every second until
 * completion, the close button or detachment removes it. Surface creation and loadAndPlay may
 * happen in either order, because each attaches the display when the other has already happened.
 * Control bar actions are applied to the current player, and close, page switch and completion are
 * passed to the VideoPlayCallbackImpl.
 */
package com.belrerel.store.ui.view.videoview;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.belrerel.store212.R;

/**
 * 视频播放控件：用界面传入的 MediaPlayer 播放，带控制栏和关闭按钮
 */
public class VideoSuperPlayer extends RelativeLayout {

	/** 关闭、切换页面类型、播放完毕 */
	public interface VideoPlayCallbackImpl {
		void onCloseVideo();

		void onSwitchPageType();

		void onPlayFinish();
	}

	private VideoMediaController controller;
	private View loadingView;
	private SurfaceHolder surfaceHolder;
	private MediaPlayer mediaPlayer;
	private VideoPlayCallbackImpl callback;
	private final Handler handler = new Handler();

	/** 播放中每秒刷新进度 */
	private final Runnable progressUpdater = new Runnable() {
		@Override
		public void run() {
			if (mediaPlayer != null && mediaPlayer.isPlaying())
				controller.setProgress(mediaPlayer.getCurrentPosition(),
						mediaPlayer.getDuration());
			// Reposts even while paused, so progress updates resume after start() without a new
			// post.
			handler.postDelayed(this, 1000);
		}
	};

	public VideoSuperPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.video_super_player, this);
		controller = (VideoMediaController) findViewById(R.id.video_controller);
		loadingView = findViewById(R.id.video_loading);

		((SurfaceView) findViewById(R.id.video_surface)).getHolder().addCallback(
				new SurfaceHolder.Callback() {
					@Override
					public void surfaceCreated(SurfaceHolder holder) {
						surfaceHolder = holder;
						if (mediaPlayer != null)
							mediaPlayer.setDisplay(holder);
					}

					@Override
					public void surfaceChanged(SurfaceHolder holder, int format,
							int width, int height) {
					}

					@Override
					public void surfaceDestroyed(SurfaceHolder holder) {
						// Later loadAndPlay calls then skip setDisplay until a new surface is
						// created.
						surfaceHolder = null;
					}
				});

		findViewById(R.id.video_close).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.removeCallbacks(progressUpdater);
				if (callback != null)
					callback.onCloseVideo();
			}
		});

		controller.setMediaControl(new VideoMediaController.MediaControlImpl() {
			@Override
			public void onPlayTurn() {
				if (mediaPlayer == null)
					return;
				if (mediaPlayer.isPlaying())
					mediaPlayer.pause();
				else
					mediaPlayer.start();
				// The icon follows the player's actual state after the toggle.
				controller.setPlayState(mediaPlayer.isPlaying());
			}

			@Override
			public void onPageTurn() {
				if (callback != null)
					callback.onSwitchPageType();
			}

			@Override
			public void onProgressTurn(int position) {
				if (mediaPlayer != null)
					mediaPlayer.seekTo(position);
			}
		});
	}

	public void setPageType(VideoMediaController.PageType type) {
		controller.setPageType(type);
	}

	public void setVideoPlayCallback(VideoPlayCallbackImpl callback) {
		this.callback = callback;
	}

	/**
	 * 用 player 播放 url：准备好后开始播放，播放完毕通知回调
	 */
	public void loadAndPlay(MediaPlayer player, String url) {
		mediaPlayer = player;
		loadingView.setVisibility(View.VISIBLE);
		try {
			// reset returns the player to the idle state, the only state in which setDataSource is
			// allowed, whatever the player was doing before.
			player.reset();
			if (surfaceHolder != null)
				player.setDisplay(surfaceHolder);
			player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					loadingView.setVisibility(View.GONE);
					mp.start();
					controller.setPlayState(true);
					handler.post(progressUpdater);
				}
			});
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					handler.removeCallbacks(progressUpdater);
					controller.setPlayState(false);
					if (callback != null)
						callback.onPlayFinish();
				}
			});
			player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					loadingView.setVisibility(View.GONE);
					Toast.makeText(getContext(), R.string.video_play_error,
							Toast.LENGTH_SHORT).show();
					// Returning true marks the error as handled, so MediaPlayer does not go on to
					// call the completion listener and onPlayFinish is not sent.
					return true;
				}
			});
			player.setDataSource(url);
			player.prepareAsync();
		} catch (Exception e) {
			// Reached when reset, setDataSource or prepareAsync throws, for example an IOException
			// from setDataSource or an IllegalStateException.
			loadingView.setVisibility(View.GONE);
			Toast.makeText(getContext(), R.string.video_play_error,
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the update loop so it no longer posts after the view leaves the window.
		handler.removeCallbacks(progressUpdater);
		super.onDetachedFromWindow();
	}
}
