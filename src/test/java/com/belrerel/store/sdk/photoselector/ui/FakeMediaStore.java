package com.belrerel.store.sdk.photoselector.ui;

import java.io.File;
import java.util.ArrayList;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The device's media provider for tests: lists PNG files written to the cache folder. */
public class FakeMediaStore extends ContentProvider {

	static final ArrayList<File> files = new ArrayList<File>();

	/** Writes n pictures and serves them as MediaStore images. */
	public static ArrayList<File> install(int n) throws Exception {
		files.clear();
		for (int i = 0; i < n; i++) {
			files.add(writePicture(new File(RuntimeEnvironment.getApplication().getCacheDir(), "album" + i + ".png")));
		}
		Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
		return files;
	}

	public static File writePicture(File file) throws Exception {
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", file);
		return file;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		MatrixCursor cursor = new MatrixCursor(projection);
		for (File file : files) {
			cursor.addRow(new Object[] { file.getPath() });
		}
		return cursor;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
