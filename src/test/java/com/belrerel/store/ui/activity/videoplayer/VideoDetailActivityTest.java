/*
 * Drives VideoDetailActivity under Robolectric against the fake server and checks the player
 * state, the comment list and the activities the page starts. detail() opens the page the way a
 * caller does, through startVideo from MainActivity, and each test then clicks its views. All
 * tests share the MediaPlayerManager singleton, so freePlayer clears its current player and
 * listener before each one; otherwise a player left over from an earlier test could be paused or
 * reset by the next. idle() follows the steps whose results arrive through posted callbacks, such
 * as the stub player's prepared and info events.
 */
package com.belrerel.store.ui.activity.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import com.belrerel.store.StoreTestCase;
import com.belrerel.store.sdk.ksyunplayer.KSYunMediaPlayer;
import com.belrerel.store.sdk.ksyunplayer.MediaPlayerManager;
import com.belrerel.store.ui.activity.LoginActivity;
import com.belrerel.store.ui.activity.MainActivity;
import com.belrerel.store212.R;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

public class VideoDetailActivityTest extends StoreTestCase {

	static final String URL = "http://media.example/video-1.mp4";

	@Before
	public void freePlayer() {
		MediaPlayerManager.getInstance().currentListener = null;
		MediaPlayerManager.getInstance().currentPlayer = null;
	}

	/** Opens the detail of video 1 as a caller does, through startVideo. */
	static ActivityController<VideoDetailActivity> detail() {
		MainActivity main = open(MainActivity.class, null);
		// startVideo only records an intent on main. Robolectric does not launch started
		// activities itself, so the page is built here from that recorded intent.
		VideoDetailActivity.startVideo(main, KSYunMediaPlayer.STATE_IDLE, URL, "商城开业", "1");
		ActivityController<VideoDetailActivity> controller = Robolectric.buildActivity(VideoDetailActivity.class,
				shadowOf(main).getNextStartedActivity()).setup();
		// Runs the posted loading work, so the tests can read the page straight away.
		idle();
		return controller;
	}

	@Test
	public void infoEpisodesAndRecommendationsComeFromTheServer() {
		VideoDetailActivity detail = detail().get();
		// The player is sized to a 16:9 frame of the screen width. With a 1080-pixel width the
		// height is 1080 * 9 / 16 = 607, because integer division drops the .5.
		assertEquals(detail.getResources().getDisplayMetrics().widthPixels * 9 / 16,
				detail.player.getLayoutParams().height);
		assertEquals("商城开业", detail.videoTitleText.getText().toString());
		assertEquals("开业当天的直播回放", detail.videoDetailText.getText().toString());
		assertEquals("评论（12）", detail.commentNumText.getText().toString());

		// 剧集：点第二集切换并播放
		assertEquals(3, detail.episodeGrid.getCount());
		// Clicking the second episode's number switches to index 1 and starts loading at once. The
		// stub player reports prepared only on a later looper turn, so the state stays LOADING
		// until idle().
		detail.episodeGrid.getChildAt(1).findViewById(R.id.anthology_num).performClick();
		assertEquals(1, detail.currentEpisode);
		assertEquals(KSYunMediaPlayer.STATE_LOADING, detail.player.state);
		idle();
		assertEquals(KSYunMediaPlayer.STATE_PLAYING, detail.player.state);

		// 推荐：打开该视频
		assertEquals(2, detail.recommendList.getCount());
		detail.recommendList.getChildAt(0).findViewById(R.id.listview_item).performClick();
		Intent next = shadowOf(detail).getNextStartedActivity();
		assertEquals(VideoDetailActivity.class.getName(), next.getComponent().getClassName());
		// The click rewrites the static videoId and sourceUrl, so they already hold the second
		// video before its page is built.
		assertEquals("2", VideoDetailActivity.videoId);
		assertEquals("http://media.example/video-2.mp4", VideoDetailActivity.sourceUrl);

		// 分享
		detail.findViewById(R.id.share_iv).performClick();
		// Sharing goes through a system chooser intent rather than a named activity.
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(detail).getNextStartedActivity().getAction());
	}

	@Test
	public void aCommentIsSentOnceLoggedInAndShownFirst() {
		VideoDetailActivity detail = detail().get();
		detail.findViewById(R.id.the_comment_layout).performClick();
		assertEquals(View.VISIBLE, detail.findViewById(R.id.all_comment_rl).getVisibility());

		// Sending is enabled only once the edit box holds text.
		assertFalse(detail.commentEnabled);
		detail.commentEdit.setText("拍得真好");
		assertTrue(detail.commentEnabled);
		detail.sendButton.performClick();
		// Without a login, the send click starts LoginActivity instead.
		assertEquals(LoginActivity.class.getName(),
				shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

		// Logging in does not reopen the page; the same activity sends on the next click.
		logIn("13800138000", "123456");
		detail.sendButton.performClick();
		idle();
		// The sent comment is put at index 0, and the box is cleared once the reply has arrived.
		assertEquals("拍得真好", detail.commentItems.get(0).get("comtent"));
		assertEquals("", detail.commentEdit.getText().toString());

		detail.findViewById(R.id.close_comment_iv).performClick();
		assertEquals(View.GONE, detail.findViewById(R.id.all_comment_rl).getVisibility());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.video_all_info_rl).getVisibility());
	}

	@Test
	public void commentsPageByTenAndPullToRefreshReloads() {
		VideoDetailActivity detail = detail().get();
		// The server holds 12 comments for video 1, newest first. The first page takes 10, so
		// 第12条评论 leads and hasMore stays true.
		assertEquals(10, detail.commentItems.size());
		assertEquals("第12条评论", detail.commentItems.get(0).get("comtent"));
		assertTrue(detail.hasMore);

		// 滚到底部：第二页只有 2 条，之后不再加载
		AbsListView.OnScrollListener scroll = shadowOf(detail.commentListView).getOnScrollListener();
		// The scroll reaches the end of the list, since first 5 plus visible 6 equals total 11,
		// and that loads the second page. The second page has only the 2 remaining comments, fewer
		// than 10, so hasMore turns false and the end text shows.
		scroll.onScroll(detail.commentListView, 5, 6, 11);
		idle();
		assertEquals(12, detail.commentItems.size());
		assertEquals("第1条评论", detail.commentItems.get(11).get("comtent"));
		assertFalse(detail.hasMore);
		assertEquals(View.VISIBLE, detail.emptyText.getVisibility());
		// A second scroll to the end (7 + 6 = 13) must load nothing once hasMore is false.
		scroll.onScroll(detail.commentListView, 7, 6, 13);
		idle();
		assertEquals(12, detail.commentItems.size());

		// 下拉刷新：重新从第一页加载
		Map<String, String> row = new LinkedHashMap<String, String>();
		row.put("vid", "1");
		row.put("comtent", "新评论");
		server.rows("video_comment").add(row);
		pull(detail.commentRefreshView);
		assertEquals(10, detail.commentItems.size());
		assertEquals("新评论", detail.commentItems.get(0).get("comtent"));
		assertTrue(detail.hasMore);
	}

	/**
	 * Simulates a pull-down: a down at y 10, two moves down to 600, then an up, a long enough drag
	 * to pass the refresh view's pull distance. idle() then lets the reload finish.
	 */
	static void pull(View view) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 300, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 600, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 600, 0));
		idle();
	}

	@Test
	public void comingBackStartsOnlyAVideoThatWasPlaying() {
		ActivityController<VideoDetailActivity> controller = detail();
		KSYunMediaPlayer player = controller.get().player;

		// 未开始：回来后仍是封面
		controller.pause().resume();
		assertEquals(KSYunMediaPlayer.STATE_IDLE, player.state);
		assertEquals(View.VISIBLE, player.findViewById(R.id.cover).getVisibility());

		// 用户暂停的视频：回来后仍暂停
		player.startButton.performClick();
		idle();
		player.startButton.performClick();
		long position = MediaPlayerManager.getInstance().mediaPlayer.getCurrentPosition();
		controller.pause().resume();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(KSYunMediaPlayer.STATE_PAUSED, player.state);
		// The stub's position advances only while it plays, so an unchanged position shows that
		// playback did not run.
		assertEquals(position, MediaPlayerManager.getInstance().mediaPlayer.getCurrentPosition());

		// 正在播放的视频：离开时暂停，回来继续
		player.startButton.performClick();
		// No idle runs between these steps, so pausing on leave and continuing on return both
		// happen inside the lifecycle calls.
		controller.pause();
		assertEquals(KSYunMediaPlayer.STATE_PAUSED, player.state);
		controller.resume();
		assertEquals(KSYunMediaPlayer.STATE_PLAYING, player.state);
	}

	@Test
	public void comingBackAfterARecommendationTookThePlayerShowsTheCover() {
		// Opening a recommended video builds a second VideoDetailActivity, which takes over the
		// shared player. When the first page resumes, it must not restart a player it no longer
		// holds; it shows its cover instead.
		ActivityController<VideoDetailActivity> controller = detail();
		KSYunMediaPlayer player = controller.get().player;
		player.startButton.performClick();
		idle();
		controller.get().recommendList.getChildAt(0).findViewById(R.id.listview_item).performClick();
		controller.pause();
		// The second page is set up between the first page's pause and resume, the order in which
		// Android runs them.
		Robolectric.buildActivity(VideoDetailActivity.class, shadowOf(controller.get()).getNextStartedActivity()).setup();
		controller.resume();
		assertEquals(KSYunMediaPlayer.STATE_IDLE, player.state);
		assertEquals(View.VISIBLE, player.findViewById(R.id.cover).getVisibility());
	}
}
