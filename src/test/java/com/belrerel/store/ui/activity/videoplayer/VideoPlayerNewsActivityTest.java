/*
 * Plays a news video in VideoPlayerNewsActivity on Robolectric's ShadowMediaPlayer. It checks that
 * playback starts, that reaching the end finishes the activity and clears its player, and that the
 * close button also finishes it.
 */
package com.belrerel.store.ui.activity.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import com.belrerel.store.StoreTestCase;
import com.belrerel.store212.R;

public class VideoPlayerNewsActivityTest extends StoreTestCase {

	@Test
	public void newsVideoPlaysThenFinishingOrClosingLeaves() {
		// Gives the news URL a 30 000 ms length, so the shadow player has a length to play
		// against. Idling 31 seconds then passes the end, and completion fires.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://media.example/news-1.mp4"),
				new ShadowMediaPlayer.MediaInfo(30000, 0));
		// 与真机一样：状态不对的调用报错而不抛异常
		ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow
				.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerNewsActivity.class)
				.putExtra("nid", "1");

		VideoPlayerNewsActivity news = open(VideoPlayerNewsActivity.class, intent);
		idle();
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(news.mediaPlayer).getState());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
		assertTrue(news.isFinishing());
		// On completion the activity finishes and releases its player, leaving the field null.
		assertNull(news.mediaPlayer);

		// Opens the activity again with the same intent to check the close button on its own.
		news = open(VideoPlayerNewsActivity.class, intent);
		news.findViewById(R.id.video_close).performClick();
		assertTrue(news.isFinishing());
	}
}
