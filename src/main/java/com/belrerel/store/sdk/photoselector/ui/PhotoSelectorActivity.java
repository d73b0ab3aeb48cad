/*
 * Lists every image path in MediaStore, newest first, in a grid and lets the user tick up to
 * PhotoSelectorConfig.selectLimit of them. The picks start as a copy of SelectedPhotos.selected,
 * so earlier picks stay ticked and count toward the limit. Ticking decodes an 800 px bitmap and
 * unticking drops it. Only the confirm button writes the picks back to SelectedPhotos.selected;
 * any other click just closes the screen.
 */
package com.belrerel.store.sdk.photoselector.ui;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belrerel.store.sdk.photoselector.util.PhotoItem;
import com.belrerel.store.sdk.photoselector.util.PhotoSelectorConfig;
import com.belrerel.store.sdk.photoselector.util.SelectedPhotos;
import com.belrerel.store.ui.activity.BaseActivity;
import com.belrerel.store212.R;

import java.util.ArrayList;

/**
 * 相册：列出 MediaStore 中的图片，最多勾选 PhotoSelectorConfig.selectLimit 张，
 * 完成时放入 SelectedPhotos.selected 并关闭（调用界面在 onRestart 中读取）
 */
public class PhotoSelectorActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Image file paths in query order; grid position n shows paths.get(n).
	 */
	final ArrayList<String> paths = new ArrayList<String>();
	/** 已勾选的图片（含调用界面已有的，如拍照所得） */
	final ArrayList<PhotoItem> picked = new ArrayList<PhotoItem>();
	private TextView confirmBtn;
	private BaseAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_album);
		((TextView) findViewById(R.id.title_name)).setText(R.string.album_title);
		findViewById(R.id.left_return_btn).setOnClickListener(this);
		confirmBtn = (TextView) findViewById(R.id.album_confirm_btn);
		confirmBtn.setOnClickListener(this);
		// Copied before the grid is built, so getView ticks the existing picks from the start.
		picked.addAll(SelectedPhotos.selected);

		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		// A null cursor leaves paths empty and the grid blank.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				paths.add(cursor.getString(0));
			}
			cursor.close();
		}

		GridView grid = (GridView) findViewById(R.id.album_grid);
		adapter = new AlbumAdapter();
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(this);
		showCount();
	}

	private void showCount() {
		// Fills album_confirm with the picked count and the limit, for example 2 and 4.
		confirmBtn.setText(getString(R.string.album_confirm, picked.size(), PhotoSelectorConfig.selectLimit));
	}

	/** 已勾选时返回其位置，否则 -1 */
	int indexOf(String path) {
		for (int i = 0; i < picked.size(); i++) {
			// Picks are matched by path, so the same image cannot be picked twice.
			if (path.equals(picked.get(i).getPath())) {
				return i;
			}
		}
		return -1;
	}

	/** 按最长边约 size 像素解码 */
	public static Bitmap decode(String path, int size) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// The sample size is the longer edge divided by size, at least 1, and BitmapFactory rounds
		// it down to a power of two. Example: a 4000x3000 image at size 800 gives 5, used as 4, so
		// the bitmap is 1000x750. An unreadable file reports bounds of -1, which gives 1, and the
		// second decode then returns null.
		options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / size);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int index = indexOf(paths.get(position));
		// A ticked image is unticked; at the limit, a new tick is refused with a toast.
		if (index >= 0) {
			picked.remove(index);
		} else if (picked.size() >= PhotoSelectorConfig.selectLimit) {
			Toast.makeText(this, getString(R.string.album_limit, PhotoSelectorConfig.selectLimit), Toast.LENGTH_SHORT).show();
		} else {
			Bitmap bitmap = decode(paths.get(position), 800);
			// An image that fails to decode is not added.
			if (bitmap != null) {
				PhotoItem item = new PhotoItem();
				item.setBitmap(bitmap);
				item.setPath(paths.get(position));
				picked.add(item);
			}
		}
		adapter.notifyDataSetChanged();
		showCount();
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.album_confirm_btn) {
			// The shared list is replaced, not appended to, because picked already holds the
			// earlier selection.
			SelectedPhotos.selected.clear();
			SelectedPhotos.selected.addAll(picked);
		}
		finish();
	}

	class AlbumAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return paths.size();
		}

		@Override
		public Object getItem(int position) {
			return paths.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.comment_album_item, parent, false);
			}
			((ImageView) convertView.findViewById(R.id.album_item_image)).setImageBitmap(decode(paths.get(position), 200));
			((CheckBox) convertView.findViewById(R.id.album_item_check)).setChecked(indexOf(paths.get(position)) >= 0);
			return convertView;
		}
	}
}
