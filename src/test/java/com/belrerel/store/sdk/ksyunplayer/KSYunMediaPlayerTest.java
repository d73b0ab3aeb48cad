/*
 * Drives the inline player on the video detail screen and the full-screen player activity through
 * clicks, looper time and the shared MediaPlayerManager singleton. The tests check states,
 * progress text, seeking, control hiding and the hand-over of playback between inline and full
 * screen. The singleton's player and listener and the player's static switch fields persist from
 * one test to the next, so freePlayer clears them before opening the main screen. Timed checks
 * pair idleFor with Thread.sleep and idle(), so both looper time and wall-clock time have passed
 * before asserting.
 */
package com.belrerel.store.sdk.ksyunplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import com.belrerel.store.StoreTestCase;
import com.belrerel.store.ui.activity.MainActivity;
import com.belrerel.store.ui.activity.videoplayer.VideoDetailActivity;
import com.belrerel.store212.R;

public class KSYunMediaPlayerTest extends StoreTestCase {

	MainActivity main;

	@Before
	public void freePlayer() throws Exception {
		// The manager is a singleton, so without this the previous test's listener and player
		// would still be attached.
		MediaPlayerManager.getInstance().currentListener = null;
		MediaPlayerManager.getInstance().currentPlayer = null;
		KSYunMediaPlayer.isSwitchingToFullScreen = false;
		// 距上次切换已超过 5 秒
		Field lastSwitch = KSYunMediaPlayer.class.getDeclaredField("lastSwitchTime");
		lastSwitch.setAccessible(true);
		lastSwitch.setLong(null, 0);
		main = open(MainActivity.class, null);
	}

	ActivityController<VideoDetailActivity> detail(String url) {
		// startVideo only records an intent started from main. The detail activity is then built
		// from that intent and set up, and idle() runs what it posted.
		VideoDetailActivity.startVideo(main, KSYunMediaPlayer.STATE_IDLE, url, "商城开业", "1");
		ActivityController<VideoDetailActivity> controller = Robolectric.buildActivity(VideoDetailActivity.class,
				shadowOf(main).getNextStartedActivity()).setup();
		idle();
		return controller;
	}

	static KSYunMediaPlayer player(VideoDetailActivity detail) {
		return (KSYunMediaPlayer) detail.findViewById(R.id.videoplayer);
	}

	@Test
	public void playPauseProgressSeekAndControlsHide() throws Exception {
		KSYunMediaPlayer player = player(detail("http://media.example/video-1.mp4").get());
		player.startButton.performClick();
		// The click moves the player to loading at once, and it reaches playing only after idle()
		// delivers the queued callbacks.
		assertEquals(KSYunMediaPlayer.STATE_LOADING, player.state);
		assertEquals(View.VISIBLE, player.loadingProgress.getVisibility());
		idle();
		assertEquals(KSYunMediaPlayer.STATE_PLAYING, player.state);
		assertEquals(View.VISIBLE, player.bottomControl.getVisibility());

		// 进度和时间跟随播放器
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		// idleFor has moved looper time by 5 s, and the real sleep plus idle() let the display
		// update run, so the labels read 00:05 of 01:00.
		Thread.sleep(800);
		idle();
		assertEquals("00:05", ((TextView) player.findViewById(R.id.current)).getText().toString());
		assertEquals("01:00", ((TextView) player.findViewById(R.id.total)).getText().toString());

		// 拖动进度条
		SeekBar bar = (SeekBar) player.findViewById(R.id.progress);
		bar.setProgress(30000);
		// setProgress alone does not seek; the seek happens in the stop-tracking callback, which
		// moves the shared player to 30000, half of the 01:00 total.
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		assertEquals(30000, MediaPlayerManager.getInstance().mediaPlayer.getCurrentPosition());

		// 点击暂停、继续
		player.startButton.performClick();
		assertEquals(KSYunMediaPlayer.STATE_PAUSED, player.state);
		player.startButton.performClick();
		assertEquals(KSYunMediaPlayer.STATE_PLAYING, player.state);

		// 一段时间后控制栏隐藏
		Thread.sleep(3200);
		idle();
		assertEquals(View.INVISIBLE, player.bottomControl.getVisibility());
		assertEquals(View.VISIBLE, player.bottomProgressBar.getVisibility());
	}

	/** Plays video 1 inline (paused when asked), then opens full screen from it. */
	KSYVideoPlayerFullScreenActivity fullScreen(ActivityController<VideoDetailActivity> controller, boolean paused) {
		KSYunMediaPlayer inline = player(controller.get());
		inline.startButton.performClick();
		idle();
		// A second click on the start button pauses playback before the switch to full screen.
		if (paused) inline.startButton.performClick();
		inline.findViewById(R.id.fullscreen).performClick();
		// The full-screen intent is taken from the detail activity, which is paused before the
		// full-screen activity is opened from that intent.
		Intent next = shadowOf(controller.get()).getNextStartedActivity();
		controller.pause();
		return open(KSYVideoPlayerFullScreenActivity.class, next);
	}

	@Test
	public void fullScreenTakesOverAndBackReturnsPlayback() {
		ActivityController<VideoDetailActivity> controller = detail("http://media.example/video-1.mp4");
		KSYunMediaPlayer inline = player(controller.get());
		KSYVideoPlayerFullScreenActivity full = fullScreen(controller, false);
		assertEquals("http://media.example/video-1.mp4", KSYVideoPlayerFullScreenActivity.videoUrl);
		assertEquals(KSYunMediaPlayer.STATE_PLAYING, full.playerView.state);
		// The full-screen view becomes the manager's current listener, and back hands that role to
		// the inline player again.
		assertSame(full.playerView, MediaPlayerManager.getInstance().currentListener);

		full.onBackPressed();
		assertTrue(full.isFinishing());
		assertSame(inline, MediaPlayerManager.getInstance().currentListener);
		controller.resume();
		assertEquals(KSYunMediaPlayer.STATE_PLAYING, inline.state);
		long position = MediaPlayerManager.getInstance().mediaPlayer.getCurrentPosition();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// Two seconds of looper time move the shared player's position by exactly 2000 ms, so the
		// same player kept playing through the switch and back.
		assertEquals(position + 2000, MediaPlayerManager.getInstance().mediaPlayer.getCurrentPosition());
	}

	@Test
	public void setplayFromCoverOnlyAndAnErrorRetriesOnTap() {
		KSYunMediaPlayer player = player(detail("not-a-stream").get());
		// 封面时点缩略图开始播放
		player.thumb.performClick();
		assertEquals(KSYunMediaPlayer.STATE_LOADING, player.state);
		idle();
		assertEquals(KSYunMediaPlayer.STATE_ERROR, player.state);
		assertEquals(View.VISIBLE, player.startButton.getVisibility());
		assertEquals(View.INVISIBLE, player.bottomControl.getVisibility());

		// 出错后点击画面重试
		player.findViewById(R.id.parentview).performClick();
		assertEquals(KSYunMediaPlayer.STATE_LOADING, player.state);

		// 非封面时点缩略图只切换控制栏
		player = player(detail("http://media.example/video-2.mp4").get());
		player.startButton.performClick();
		idle();
		player.thumb.performClick();
		assertEquals(KSYunMediaPlayer.STATE_PLAYING, player.state);
	}

	@Test
	public void liveVideoPlaysAndSetupIsIgnoredWithinFiveSecondsOfASwitch() {
		VideoDetailActivity.startLiveVideo(main, "rtmp://live.example/room", "直播", "1");
		VideoDetailActivity detail = open(VideoDetailActivity.class, shadowOf(main).getNextStartedActivity());
		KSYunMediaPlayer player = player(detail);
		assertEquals(KSYunMediaPlayer.STATE_PLAYING, player.state);

		// The fullscreen click counts as a switch. The setupPlayback call that follows falls
		// within the five-second window and is ignored, leaving the live stream playing.
		player.findViewById(R.id.fullscreen).performClick();
		player.setupPlayback("http://media.example/video-2.mp4", "其他", false, "");
		assertEquals(KSYunMediaPlayer.STATE_PLAYING, player.state);
	}

	@Test
	public void aVideoPausedInFullScreenStaysPausedBack() {
		ActivityController<VideoDetailActivity> controller = detail("http://media.example/video-1.mp4");
		KSYVideoPlayerFullScreenActivity full = fullScreen(controller, false);
		// Pausing in full screen carries over, so after back and resume the inline player is still
		// paused.
		full.playerView.startButton.performClick();
		full.onBackPressed();
		controller.resume();
		assertEquals(KSYunMediaPlayer.STATE_PAUSED, player(controller.get()).state);
	}

	@Test
	public void aPausedVideoStaysPausedWhenItsSurfaceArrives() {
		KSYVideoPlayerFullScreenActivity full = fullScreen(detail("http://media.example/video-1.mp4"), true);
		long position = MediaPlayerManager.getInstance().mediaPlayer.getCurrentPosition();
		RelativeLayout parent = (RelativeLayout) full.findViewById(R.id.parentview);
		((TextureView) parent.getChildAt(0)).getSurfaceTextureListener().onSurfaceTextureAvailable(null, 1, 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(KSYunMediaPlayer.STATE_PAUSED, full.playerView.state);
		assertEquals(position, MediaPlayerManager.getInstance().mediaPlayer.getCurrentPosition());
	}

	@Test
	public void fullScreenProgressFollowsThePlayerAndADragSeeks() throws Exception {
		KSYVideoPlayerFullScreenActivity full = fullScreen(detail("http://media.example/video-1.mp4"), false);
		Thread.sleep(800);
		idle();
		assertEquals("01:00", ((TextView) full.findViewById(R.id.total)).getText().toString());
		SeekBar bar = (SeekBar) full.findViewById(R.id.progress);
		bar.setProgress(30000);
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		assertEquals(30000, MediaPlayerManager.getInstance().mediaPlayer.getCurrentPosition());
	}

	@Test
	public void backFromAnAutoPlayedFullScreenStopsPlayback() {
		// With no lastListener to return playback to, back from the auto-played screen leaves the
		// player idle once the activity pauses.
		MediaPlayerManager.getInstance().lastListener = null;
		KSYVideoPlayerFullScreenActivity.launchAndPlay(main, "http://media.example/video-1.mp4", "商城开业");
		ActivityController<KSYVideoPlayerFullScreenActivity> full = Robolectric.buildActivity(
				KSYVideoPlayerFullScreenActivity.class, shadowOf(main).getNextStartedActivity()).setup();
		idle();
		assertEquals(KSYunMediaPlayer.STATE_PLAYING, full.get().playerView.state);
		full.get().onBackPressed();
		full.pause();
		assertTrue(full.get().isFinishing());
		assertEquals(KSYunMediaPlayer.STATE_IDLE, full.get().playerView.state);
	}

	@Test
	public void aVideoEpisodeAfterAnAudioOneHidesTheThumb() {
		VideoDetailActivity detail = detail("http://media.example/audio-1.mp3").get();
		GridView episodes = (GridView) detail.findViewById(R.id.video_list_gridview);
		// Starting on the audio URL and then tapping the second episode cell plays it with the
		// cover thumb hidden.
		episodes.getChildAt(1).findViewById(R.id.anthology_num).performClick();
		idle();
		KSYunMediaPlayer player = player(detail);
		assertEquals(KSYunMediaPlayer.STATE_PLAYING, player.state);
		assertEquals(View.INVISIBLE, player.thumb.getVisibility());
	}
}
