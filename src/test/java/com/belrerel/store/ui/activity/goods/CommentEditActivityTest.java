/*
 * Drives the comment editor. openEditor logs in, prepares the album and starts CommentEditActivity
 * with a comment type, a goods name and an id extra, keeping the controller so tests can cycle the
 * same instance. Photos enter through the picture grid's add tile, either from the camera
 * (takePhoto writes the file at cameraImagePath and replays the result) or from
 * PhotoSelectorActivity. submit types the text and presses the title button, and waitFor polls
 * until the uploads and the server call are over. Results are read from the server's comment rows
 * by doid.
 */
package com.belrerel.store.ui.activity.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.belrerel.store.StoreTestCase;
import com.belrerel.store.sdk.photoselector.ui.FakeMediaStore;
import com.belrerel.store.sdk.photoselector.ui.PhotoSelectorActivity;
import com.belrerel.store212.R;

public class CommentEditActivityTest extends StoreTestCase {

	/**
	 * openEditor sets this field. The album test uses it to pause, stop, restart and resume the
	 * same editor instance.
	 */
	ActivityController<CommentEditActivity> controller;

	CommentEditActivity openEditor(String type, String id) throws Exception {
		FakeMediaStore.install(2);
		logIn("13800138000", "123456");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentEditActivity.class);
		// The tests pass type 0 for a first comment and 1 for a follow-up. The id given here is
		// the doid that comments() later filters by.
		intent.putExtra("comment_type", type).putExtra("gname", "保温杯 500ml").putExtra("", id);
		controller = Robolectric.buildActivity(CommentEditActivity.class, intent).setup();
		idle();
		return controller.get();
	}

	/** Add tile, then the popup's camera button; the camera (a device) writes the photo and hands the result back. */
	static Intent takePhoto(CommentEditActivity edit) throws Exception {
		GridView grid = (GridView) edit.findViewById(R.id.comment_pic_gridview);
		// performItemClick is called on the GridView with a null view, at count minus one because
		// the add tile stays last until the grid is full.
		grid.performItemClick(null, grid.getCount() - 1, 0);
		assertTrue(edit.popupWindow.isShowing());
		edit.popupWindow.getContentView().findViewById(R.id.camera_btn).performClick();
		Intent camera = shadowOf(edit).getNextStartedActivityForResult().intent;
		// The picture must exist at cameraImagePath before receiveResult, since the result carries
		// no data Intent.
		FakeMediaStore.writePicture(new File(edit.cameraImagePath));
		shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, null);
		// The camera intent is returned so a caller can deliver the same result again, as the
		// six-photo test does.
		return camera;
	}

	static void submit(CommentEditActivity edit, String text) {
		((EditText) edit.findViewById(R.id.edit_comment_edittext)).setText(text);
		edit.findViewById(R.id.right_text_btn).performClick();
	}

	static void waitFor(BooleanSupplier done) throws Exception {
		// Polls up to 600 times with 50 ms sleeps and idle() between them, about 30 seconds in
		// all. The final assertTrue fails the test if the condition never held.
		for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			idle();
		}
		assertTrue(done.getAsBoolean());
	}

	List<Map<String, String>> comments(String doid) {
		return server.find("comment", "doid", doid);
	}

	@Test
	public void commentWithCameraAndAlbumPhotosIsUploadedThenSubmitted() throws Exception {
		CommentEditActivity edit = openEditor("0", "1");
		takePhoto(edit);
		GridView grid = (GridView) edit.findViewById(R.id.comment_pic_gridview);
		// After one camera photo the grid shows that photo and then the tile, so position 1 is the
		// add tile.
		grid.performItemClick(null, 1, 0);
		edit.popupWindow.getContentView().findViewById(R.id.photo_btn).performClick();
		Intent albumIntent = shadowOf(edit).getNextStartedActivity();
		assertEquals(PhotoSelectorActivity.class.getName(), albumIntent.getComponent().getClassName());
		PhotoSelectorActivity album = open(PhotoSelectorActivity.class, albumIntent);
		shadowOf((GridView) album.findViewById(R.id.album_grid)).performItemClick(1);
		album.findViewById(R.id.album_confirm_btn).performClick();
		// Once the editor resumes, the grid must hold the camera photo, the album photo and the
		// add tile, which makes three items.
		controller.pause().stop().restart().resume();
		assertEquals(3, grid.getAdapter().getCount());

		// A single touch-down at x 70 sets the delivery-service rating. The score column checked
		// below stores three ;-separated values.
		edit.findViewById(R.id.comment_deliver_service_ratingbar).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 70, 5, 0));
		// Ticking check_selected is what the test ties to the stored anonymous flag being 1.
		edit.findViewById(R.id.check_selected).performClick();
		submit(edit, "质量很好，很满意");
		waitFor(edit::isFinishing);

		Map<String, String> comment = comments("1").get(0);
		assertEquals("质量很好，很满意", comment.get("comtent"));
		assertEquals("5;3;5", comment.get("score"));
		assertEquals("1", comment.get("anonymous"));
		// There are two URLs, one per photo. Each must start with the server's
		// store-images/comment/ path and yield at least one byte.
		String[] urls = comment.get("evaimg").split(";");
		assertEquals(2, urls.length);
		for (String url : urls) {
			assertTrue(url.startsWith(server.url() + "store-images/comment/"));
			InputStream in = new URL(url).openStream();
			assertTrue(in.read() >= 0);
			in.close();
		}
		// Submitting is also expected to set evaluate to 2 on the pending-comment row with id 1.
		assertEquals("2", server.find("comment_wait", "id", "1").get(0).get("evaluate"));
	}

	@Test
	public void underThreeCharactersToastsAndSendsNothing() throws Exception {
		CommentEditActivity edit = openEditor("0", "1");
		// Two characters fall below the three-character minimum, so only a toast appears. No row
		// is written and the editor stays open.
		submit(edit, "好吗");
		idle();
		assertEquals("评价内容不能少于3个字", ShadowToast.getTextOfLatestToast());
		assertTrue(comments("1").isEmpty());
		assertFalse(edit.isFinishing());
	}

	@Test
	public void photoGridEndsWithTheAddTileUpToSixPhotos() throws Exception {
		CommentEditActivity edit = openEditor("0", "1");
		GridView grid = (GridView) edit.findViewById(R.id.comment_pic_gridview);
		assertEquals(1, grid.getAdapter().getCount());
		Intent camera = null;
		// For i from 1 to 6 the grid shows i photos plus the tile, except at six, where the tile
		// is gone. For example, after the third photo the count is 4, and after the sixth it is 6.
		for (int i = 1; i <= 6; i++) {
			camera = takePhoto(edit);
			assertEquals(i == 6 ? 6 : i + 1, grid.getAdapter().getCount());
		}
		// Delivering the last camera result again while six photos are held must not add a
		// seventh, so both selectedPhotos and the grid stay at 6.
		shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals(6, edit.selectedPhotos.size());
		assertEquals(6, grid.getAdapter().getCount());
	}

	@Test
	public void failedUploadReenablesSubmit() throws Exception {
		CommentEditActivity edit = openEditor("0", "1");
		takePhoto(edit);
		OSS storage = edit.ossClient;
		// The client is swapped for one whose endpoint nothing answers on, so the upload fails.
		// The test waits on canSubmit, then expects the failure toast, no progress dialog and no
		// comment row.
		edit.ossClient = new OSSClient(edit, "http://127.0.0.1:1/", new OSSPlainTextAKSKCredentialProvider("k", "s"));
		submit(edit, "图片传不上去");
		waitFor(() -> edit.canSubmit);
		assertEquals("图片上传失败，请重试", ShadowToast.getTextOfLatestToast());
		assertFalse(edit.progressDialog.isShowing());
		assertTrue(comments("1").isEmpty());

		// With the original client restored, pressing submit again must succeed with the same
		// photo and leave exactly one row.
		edit.ossClient = storage;
		edit.findViewById(R.id.right_text_btn).performClick();
		waitFor(edit::isFinishing);
		assertEquals(1, comments("1").size());
	}

	@Test
	public void followUpShowsTheEarlierCommentAndSubmits() throws Exception {
		// Type 1 with id 2 must show the earlier comment text and the goods name, and hide
		// bottom_lay.
		CommentEditActivity edit = openEditor("1", "2");
		assertEquals("保温效果很好，一天都是热的", ((TextView) edit.findViewById(R.id.comment_content_tv)).getText().toString());
		assertEquals("保温杯 500ml", ((TextView) edit.findViewById(R.id.describe_hint)).getText().toString());
		assertEquals(View.GONE, edit.findViewById(R.id.bottom_lay).getVisibility());
		submit(edit, "用了一个月还是很保温");
		idle();
		assertTrue(edit.isFinishing());
		// Index 1 is checked because the earlier comment is expected at index 0 of the doid 2
		// rows.
		assertEquals("用了一个月还是很保温", comments("2").get(1).get("comtent"));
	}

	@Test
	public void backAsksWhetherToLeave() throws Exception {
		CommentEditActivity edit = openEditor("0", "1");
		// The negative button keeps the editor open. Through the return button's dialog, the
		// positive button finishes it.
		edit.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(edit.isFinishing());
		edit.findViewById(R.id.left_return_btn).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(edit.isFinishing());
	}
}
