/*
 * Exercises the live room screen against the stub server. Each room is built from an intent that
 * carries the stream URL, chat room id, anchor name, logo and room type. Every room opened by
 * enter is kept in rooms so that leave can pause, stop and destroy it after the test, and tests
 * that check leaving remove their room first. Time moves through advance on the main looper.
 * Server tables are read back with server.find to check viewer rows and bean balances.
 */
package com.belrerel.store.sdk.live.mediastreaming.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.belrerel.store.StoreTestCase;
import com.belrerel.store.sdk.live.mediastreaming.animationright.GiftFrameLayout;
import com.belrerel.store.sdk.live.mediastreaming.playback.utils.MediaController;
import com.belrerel.store.sdk.live.rongimlibchatroom.ui.message.GiftMessage;
import com.belrerel.store212.R;

import appdata.AppState;

public class LiveRoomTest extends StoreTestCase {

	Intent room(String user, String type, String url) {
		// The logo points at the stub server, so the head image's tag can be compared with that
		// URL.
		return new Intent(RuntimeEnvironment.getApplication(), PLVideoTextureActivity.class).putExtra("liveurl", url)
				.putExtra("cid", "room1").putExtra("tid", "1").putExtra("user", user)
				.putExtra("logo", server.url() + "live/anchor1.png").putExtra("type", type);
	}

	/** Animations end at their first frame, so the hearts that float on and on let idle() finish. */
	@Before
	public void quickAnimations() {
		ValueAnimator.setDurationScale(0f);
	}

	final List<ActivityController<PLVideoTextureActivity>> rooms = new ArrayList<>();

	PLVideoTextureActivity enter(String user, String type, String url) {
		// setup runs the activity up to resumed, and idle() lets its queued requests and callbacks
		// finish before the activity is returned.
		rooms.add(Robolectric.buildActivity(PLVideoTextureActivity.class, room(user, type, url)).setup());
		idle();
		return rooms.get(rooms.size() - 1).get();
	}

	/** Leaving detaches each room from the chat room, which outlives the test. */
	@After
	public void leave() {
		for (ActivityController<PLVideoTextureActivity> room : rooms) {
			room.pause().stop().destroy();
		}
	}

	static String text(PLVideoTextureActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String chatRow(PLVideoTextureActivity a, int i) {
		ListView chat = (ListView) a.findViewById(R.id.chat_listview);
		// A row is read by asking the adapter for a fresh view at index i, so the row does not
		// have to be laid out on screen.
		return ((TextView) chat.getAdapter().getView(i, null, chat)).getText().toString();
	}

	static PopupWindow latestPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** The views that will be added to the group. */
	static List<View> added(View group) {
		// The listener replaces any the group had and records only children added from now on, so
		// call this before the action whose views are counted.
		final List<View> added = new ArrayList<>();
		((ViewGroup) group).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
			public void onChildViewAdded(View parent, View child) {
				added.add(child);
			}

			public void onChildViewRemoved(View parent, View child) {
			}
		});
		return added;
	}

	static void advance(int ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	GiftMessage gift(PLVideoTextureActivity a, String id, String content) {
		GiftMessage gift = new GiftMessage(id, content);
		// The sender is user 9, whose face image is served by the stub server.
		gift.setUserInfo(a.buildUserInfo("9", "观众", server.url() + "live/face9.png"));
		return gift;
	}

	@Test
	public void watchChatGiveAGiftAndLeave() {
		logIn("13800138000", "123456");
		PLVideoTextureActivity a = enter("主播小美", "1", "rtmp://live.example/room1");
		assertTrue(a.videoView.isPlaying());
		assertEquals(View.GONE, a.findViewById(R.id.LoadingView).getVisibility());
		// Entering adds one live_viewer row for tid 1 and uid 1, and it is gone once the room has
		// been destroyed.
		assertEquals(1, server.find("live_viewer", "tid", "1", "uid", "1").size());
		assertEquals("主播小美", text(a, R.id.name));
		assertEquals(server.url() + "live/anchor1.png", a.findViewById(R.id.my_head_image).getTag());
		assertEquals("2", text(a, R.id.num));
		assertEquals(2, a.spectatorLayout.getChildCount());
		assertEquals(2, AppState.giftList.size());
		List<View> hearts = added(a.heartLayout);
		// After 600 ms, exactly one heart has been added to heartLayout.
		advance(600);
		assertEquals(1, hearts.size());

		a.findViewById(R.id.btn_input).performClick();
		((EditText) a.findViewById(R.id.input_editor)).setText("大家好");
		List<View> danmaku = added(a.findViewById(R.id.danA));
		// Sending closes the input panel at once, while the chat row and the danmaku child appear
		// only after idle().
		a.findViewById(R.id.input_send).performClick();
		assertEquals(View.GONE, a.findViewById(R.id.input_panel).getVisibility());
		idle();
		assertEquals("小贝：大家好", chatRow(a, 0));
		assertEquals("小贝：大家好", ((TextView) ((ViewGroup) danmaku.get(0)).getChildAt(1)).getText().toString());

		a.findViewById(R.id.btn_gift).performClick();
		assertTrue(a.giftPopup.isShowing());
		GridView gifts = (GridView) a.giftPopup.getContentView().findViewById(R.id.gift_grid);
		// Picking gift 0 brings up a confirmation. Its negative button is the one that sends here,
		// after which user 1's beans read 90 on the server.
		gifts.performItemClick(null, 0, 0);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals("90", server.find("user", "uid", "1").get(0).get("beans"));
		assertEquals("小贝：送了一个玫瑰", chatRow(a, 1));
		assertEquals("送了一个玫瑰", text(a, R.id.gift_content));

		a.findViewById(R.id.the_shopping).performClick();
		ListView goods = (ListView) latestPopup().getContentView().findViewById(R.id.shopping_list);
		assertTrue(latestPopup().isShowing());
		assertEquals(2, goods.getCount());
		a.findViewById(R.id.the_details).performClick();
		idle();
		assertEquals("贝乐好物直播间", ((TextView) latestPopup().getContentView().findViewById(R.id.details_name)).getText());
		a.findViewById(R.id.the_share).performClick();
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(a).getNextStartedActivity().getAction());
		// the_close_up toggles the gift button between invisible and visible.
		a.findViewById(R.id.the_close_up).performClick();
		assertEquals(View.INVISIBLE, a.findViewById(R.id.btn_gift).getVisibility());
		a.findViewById(R.id.the_close_up).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.btn_gift).getVisibility());

		// The room is taken out of rooms so that leave does not stop it a second time. After pause
		// and stop, no new heart is added over 600 ms, and the viewer row is gone once destroy has
		// run.
		ActivityController<PLVideoTextureActivity> room = rooms.remove(0);
		room.pause().stop();
		advance(600);
		assertEquals(1, hearts.size());
		room.destroy();
		idle();
		assertTrue(server.find("live_viewer", "tid", "1", "uid", "1").isEmpty());
	}

	@Test
	public void playerErrorReconnectsAndRecordedStreamGetsTheController() {
		logIn("13800138000", "123456");
		// This stream fails to play, so the reconnect toast appears, the loading view stays up,
		// and the toast shows again 500 ms later. Type 2 puts a MediaController first in the video
		// view.
		PLVideoTextureActivity a = enter("主播", "2", server.url() + "live/none.flv");
		assertEquals("正在重连...", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, a.findViewById(R.id.LoadingView).getVisibility());
		// The reset makes the next check see only toasts shown after this point.
		ShadowToast.reset();
		advance(500);
		assertEquals("正在重连...", ShadowToast.getTextOfLatestToast());
		assertTrue(a.videoView.getChildAt(0) instanceof MediaController);
	}

	@Test
	public void leavingWhileReconnectingEndsTheReconnecting() {
		PLVideoTextureActivity a = enter("主播", "1", server.url() + "live/none.flv");
		a.findViewById(R.id.the_return).performClick();
		rooms.remove(0).pause().stop().destroy();
		ShadowToast.reset();
		// Two seconds pass after the room is destroyed with no toast, so the reconnect attempts
		// ended with the room.
		advance(2000);
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theFacesRowStandsRightOfTheHeadBar() {
		// A 360 by 640 dp screen with native graphics gives real positions. Even with a
		// nine-character name, the faces row must start at or right of the head bar's right edge.
		PLVideoTextureActivity a = enter("一二三四五六七八九", "1", "rtmp://x/y");
		int[] head = new int[2], faces = new int[2];
		View bar = a.findViewById(R.id.head_title_layout);
		bar.getLocationOnScreen(head);
		((View) a.spectatorLayout.getParent()).getLocationOnScreen(faces);
		assertTrue(faces[0] >= head[0] + bar.getWidth());
	}

	@Test
	public void nameLongerThanEightIsCut() {
		// Names over eight characters keep seven and gain "...", while exactly eight stay whole.
		assertEquals("abcdefg...", text(enter("abcdefghi", "1", "rtmp://x/y"), R.id.name));
		assertEquals("abcdefgh", text(enter("abcdefgh", "1", "rtmp://x/y"), R.id.name));
	}

	@Test
	public void giftMessagesWithEmptyContentAreLookedUpInTheGiftList() {
		logIn("13800138000", "123456");
		PLVideoTextureActivity a = enter("主播", "1", "rtmp://x/y");
		// An empty content is filled from AppState.giftList by id: id 2 is found, while id 7 is
		// not and stays empty. JSON content with gift_name is expanded, and other text is kept as
		// it is.
		assertEquals("送了一个跑车", ((GiftMessage) a.handleChatMessage(gift(a, "2", ""))).getContent());
		assertEquals("", ((GiftMessage) a.handleChatMessage(gift(a, "7", ""))).getContent());
		assertEquals("送了一个花", ((GiftMessage) a.handleChatMessage(gift(a, "7", "{\"gift_name\":\"花\"}"))).getContent());
		assertEquals("谢谢", ((GiftMessage) a.handleChatMessage(gift(a, "7", "谢谢"))).getContent());
		assertTrue(((GiftFrameLayout) a.findViewById(R.id.gift_layout1)).isBusy());
		assertFalse(((GiftFrameLayout) a.findViewById(R.id.gift_layout2)).isBusy());
	}

	@Test
	public void twoGiftSlotsThenTheQueue() {
		logIn("13800138000", "123456");
		PLVideoTextureActivity a = enter("主播", "1", "rtmp://x/y");
		GiftFrameLayout slot1 = (GiftFrameLayout) a.findViewById(R.id.gift_layout1);
		GiftFrameLayout slot2 = (GiftFrameLayout) a.findViewById(R.id.gift_layout2);
		// Two gifts of id 1 fill both slots and a third waits in giftQueue. idle() runs the slots
		// to their end and shows the queued gift in slot1, after which both slots are free and
		// slot2 is gone.
		a.handleChatMessage(gift(a, "1", ""));
		a.handleChatMessage(gift(a, "1", ""));
		a.handleChatMessage(gift(a, "2", ""));
		assertTrue(slot1.isBusy() && slot2.isBusy());
		assertEquals(1, a.giftQueue.size());
		idle();
		assertTrue(a.giftQueue.isEmpty());
		assertEquals("送了一个跑车", ((TextView) slot1.findViewById(R.id.gift_content)).getText().toString());
		assertFalse(slot1.isBusy() || slot2.isBusy());
		assertEquals(View.GONE, slot2.getVisibility());
	}

	@Test
	public void aGiftBeyondTheBeansIsRefused() {
		logIn("13900139000", "654321");
		PLVideoTextureActivity a = enter("主播", "1", "rtmp://x/y");
		// The sender's account holds 5 beans and the gift asks for 10, so it is refused: the
		// balance is unchanged and no chat row is added.
		a.sendGift("1", "玫瑰", "10");
		idle();
		assertEquals("豆子不足", ShadowToast.getTextOfLatestToast());
		assertEquals("5", server.find("user", "uid", "2").get(0).get("beans"));
		assertEquals(0, ((ListView) a.findViewById(R.id.chat_listview)).getCount());
	}
}
