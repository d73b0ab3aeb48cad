/*
 * Drives the join-application form through Robolectric: fill types into its text fields, and its
 * three photo groups get pictures through each grid's add-tile popup. choose opens the popup of a
 * grid's last tile and dispatches a tap on one entry. shoot follows that with the camera entry and
 * answers the request after writing a picture at the screen's cameraPath. fromAlbum ticks a
 * picture in PhotoSelectorActivity and cycles the form back to resumed. Submitting must write an
 * apply row on the test server whose picture URLs all answer 200; other tests check the order of
 * validation toasts and the confirm-before-leaving dialog.
 */
package com.belrerel.store.ui.activity.distribution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.Map;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.GridView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.belrerel.store.StoreTestCase;
import com.belrerel.store.sdk.photoselector.ui.FakeMediaStore;
import com.belrerel.store.sdk.photoselector.ui.PhotoSelectorActivity;
import com.belrerel.store.sdk.photoselector.util.PhotoItem;
import com.belrerel.store212.R;

public class ApplyJoinActivityTest extends StoreTestCase {

	/**
	 * The view with this id is cast to EditText, so the id must belong to an EditText or the cast
	 * throws.
	 */
	static void fill(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** The device's media provider, which also turns the camera's file Uri into a content Uri. */
	public static class CameraMediaStore extends FakeMediaStore {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			// Every call answers with the same content Uri under EXTRA_STREAM, whatever method,
			// arg or extras it gets.
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
			return out;
		}
	}

	/** Add tile of a group → popup → camera; the test stands in for the camera app. */
	static void shoot(ApplyJoinActivity a, int grid) throws Exception {
		choose(a, grid, R.id.item_popupwindows_camera);
		// The camera must be requested with startActivityForResult and request code 34, which the
		// result below is matched against.
		assertEquals(34, shadowOf(a).getNextStartedActivityForResult().requestCode);
		// The file is written before the result is delivered because receiveResult passes a null
		// data Intent, so the picture exists only at cameraPath.
		FakeMediaStore.writePicture(new File(a.cameraPath));
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, null);
	}

	static void choose(ApplyJoinActivity a, int grid, int entry) {
		GridView g = (GridView) a.findViewById(grid);
		// The add tile is the grid's last item, so its position is count minus one. For example, a
		// group holding one photo shows two items, and position 1 is clicked.
		shadowOf(g).performItemClick(g.getCount() - 1);
		idle();
		// a tap on the entry's label reaches the entry
		View row = a.popupWindow.getContentView().findViewById(entry);
		long t = SystemClock.uptimeMillis();
		// A DOWN and an UP with the same timestamp at (20, 20) go through the row's touch handling
		// instead of calling its click listener directly.
		row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
		row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 20, 20, 0));
		idle();
	}

	/** Add tile of a group → popup → album: ticks the album's second picture and comes back. */
	static void fromAlbum(ActivityController<ApplyJoinActivity> screen, int grid) {
		choose(screen.get(), grid, R.id.item_popupwindows_photo);
		// The album is started with the intent the form launched. Position 1 is the second
		// picture, whose path the first test expects to end in album1.png.
		PhotoSelectorActivity album = open(PhotoSelectorActivity.class, shadowOf(screen.get()).getNextStartedActivity());
		shadowOf((GridView) album.findViewById(R.id.album_grid)).performItemClick(1);
		album.findViewById(R.id.album_confirm_btn).performClick();
		// The full pause, stop, restart, start, resume cycle returns the form to the foreground
		// the way coming back from the album would.
		screen.pause().stop().restart().start().resume();
	}

	@Test
	public void applyUploadsThePhotosAndSendsTheApplication() throws Exception {
		FakeMediaStore.install(2);
		// The album and the camera provider, registered under MediaStore.AUTHORITY, are both set
		// up before the screen is built.
		Robolectric.setupContentProvider(CameraMediaStore.class, MediaStore.AUTHORITY);
		logIn("13800138000", "123456");
		ActivityController<ApplyJoinActivity> screen = Robolectric.buildActivity(ApplyJoinActivity.class).setup();
		ApplyJoinActivity a = screen.get();
		idle();
		// The user logs in before the screen is built, and ossClient is expected to be set once
		// idle() has run.
		assertNotNull(a.ossClient);
		fill(a, R.id.enterprise_name, "贝乐商贸");
		fill(a, R.id.the_contacts, "张三");
		fill(a, R.id.telephone, "13800138000");
		fill(a, R.id.address, "北京市");
		fill(a, R.id.legal_person, "李四");
		// The first group gets one camera photo, the business group one album photo, and the door
		// group two camera photos. The sizes 1, 1 and 2 asserted below follow from that, and the
		// door group's two shots show up as two ;-separated URLs in shoppic.
		shoot(a, R.id.photo_gridview);
		fromAlbum(screen, R.id.business_gridview);
		shoot(a, R.id.door_gridview);
		shoot(a, R.id.door_gridview);
		assertEquals(1, a.photoList.size());
		assertEquals(1, a.businessList.size());
		assertEquals(2, a.doorList.size());
		assertTrue(a.businessList.get(0).getPath().endsWith("album1.png"));

		a.findViewById(R.id.the_submit).performClick();
		// The submission completes asynchronously, so the loop sleeps 50 ms and runs idle() up to
		// 200 times, about ten seconds, until the form finishes.
		for (int i = 0; i < 200 && !a.isFinishing(); i++) {
			Thread.sleep(50);
			idle();
		}
		assertTrue(a.isFinishing());
		Map<String, String> row = server.rows("apply").get(0);
		assertEquals("贝乐商贸", row.get("company"));
		assertEquals(2, row.get("shoppic").split(";").length);
		// The three picture columns are joined with ; and split again, so each uploaded URL from
		// every group is fetched and must answer HTTP 200. The URL itself is the assertion
		// message.
		for (String url : (row.get("idcard") + ";" + row.get("license") + ";" + row.get("shoppic")).split(";")) {
			assertEquals(url, 200, ((java.net.HttpURLConnection) new java.net.URL(url).openConnection()).getResponseCode());
		}
	}

	@Test
	public void aGroupWithACameraPhotoTakesAnAlbumPhoto() throws Exception {
		FakeMediaStore.install(2);
		Robolectric.setupContentProvider(CameraMediaStore.class, MediaStore.AUTHORITY);
		ActivityController<ApplyJoinActivity> screen = Robolectric.buildActivity(ApplyJoinActivity.class).setup();
		ApplyJoinActivity a = screen.get();
		// A group that already holds a camera photo must still accept an album photo, which brings
		// it to two items.
		shoot(a, R.id.photo_gridview);
		fromAlbum(screen, R.id.photo_gridview);
		assertEquals(2, a.photoList.size());
	}

	@Test
	public void fieldsAreCheckedInFormOrderAndNothingIsSent() {
		ApplyJoinActivity a = open(ApplyJoinActivity.class, null);
		// Each step clicks submit while the step's field is still blank or wrong, expects that
		// field's toast, then fills it. The telephone appears twice: blank gives one toast, the
		// ten-digit value a different one, and only the eleven-digit value moves the check on to
		// the address.
		Object[][] steps = { { R.id.enterprise_name, "贝乐商贸", R.string.canot_empty2 },
				{ R.id.the_contacts, "张三", R.string.contact_canot_empty },
				{ R.id.telephone, "1380013800", R.string.phone_number_canot_empty },
				{ R.id.telephone, "13800138000", R.string.toast_reminder_colourful12 },
				{ R.id.address, "北京市", R.string.address_cant_be_empty },
				{ R.id.legal_person, "李四", R.string.canot_empty3 } };
		for (Object[] step : steps) {
			a.findViewById(R.id.the_submit).performClick();
			assertEquals(a.getString((Integer) step[2]), ShadowToast.getTextOfLatestToast());
			fill(a, (Integer) step[0], (String) step[1]);
		}
		int[] toasts = { R.string.canot_empty4, R.string.canot_empty5, R.string.canot_empty6 };
		java.util.List<?>[] groups = { a.photoList, a.businessList, a.doorList };
		// Once every text field is valid, the photo groups are checked in list order. Adding a
		// bare PhotoItem to a group moves the check on to the next group. Submit is never clicked
		// after the door group is filled, so the apply table stays empty.
		for (int i = 0; i < 3; i++) {
			a.findViewById(R.id.the_submit).performClick();
			assertEquals(a.getString(toasts[i]), ShadowToast.getTextOfLatestToast());
			((java.util.List<PhotoItem>) groups[i]).add(new PhotoItem());
		}
		assertTrue(server.rows("apply").isEmpty());
	}

	@Test
	public void backAsksWhetherToLeave() {
		ApplyJoinActivity a = open(ApplyJoinActivity.class, null);
		// The back key and the title's return button both raise the same confirm dialog. The
		// negative button keeps the form open and the positive button finishes it.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(a.getString(R.string.the_exit_edit), shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertFalse(a.isFinishing());
		a.findViewById(R.id.left_return_btn).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(a.isFinishing());
	}
}
