/*
 * Opens the photo selector over three fake album pictures with a limit of two. The test ticks all
 * three, checks the limit toast, re-picks, and checks that confirm finishes and hands the chosen
 * paths back in tick order through SelectedPhotos.
 */
package com.belrerel.store.sdk.photoselector.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.ArrayList;

import android.widget.GridView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import com.belrerel.store.StoreTestCase;
import com.belrerel.store.sdk.photoselector.util.PhotoSelectorConfig;
import com.belrerel.store.sdk.photoselector.util.SelectedPhotos;
import com.belrerel.store212.R;

/** Native graphics, as the app's start runs: the photos are decoded for real. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoSelectorActivityTest extends StoreTestCase {

	@Test
	public void ticksUpToTheLimitAndHandsThemBack() throws Exception {
		ArrayList<File> files = FakeMediaStore.install(3);
		// SelectedPhotos and PhotoSelectorConfig hold static state, so both are reset before the
		// screen opens.
		SelectedPhotos.selected.clear();
		PhotoSelectorConfig.selectLimit = 2;
		PhotoSelectorActivity album = open(PhotoSelectorActivity.class, null);
		GridView grid = (GridView) album.findViewById(R.id.album_grid);
		assertEquals(3, grid.getCount());
		for (int i = 0; i < 3; i++) {
			shadowOf(grid).performItemClick(i);
		}
		assertEquals("最多只能选择2张图片", ShadowToast.getTextOfLatestToast());
		// Clicking 0 again unticks it and clicking 2 ticks it, leaving pictures 1 and 2 selected
		// in that order.
		shadowOf(grid).performItemClick(0);
		shadowOf(grid).performItemClick(2);
		album.findViewById(R.id.album_confirm_btn).performClick();
		assertTrue(album.isFinishing());
		assertEquals(2, SelectedPhotos.selected.size());
		assertEquals(files.get(1).getPath(), SelectedPhotos.selected.get(0).getPath());
		assertEquals(files.get(2).getPath(), SelectedPhotos.selected.get(1).getPath());
	}
}
