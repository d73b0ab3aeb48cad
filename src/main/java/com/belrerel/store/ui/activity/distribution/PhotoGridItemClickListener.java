/*
 * Opens the camera/album popup when the trailing add cell of a photo grid is tapped. The
 * one-argument constructor binds the ID-photo group, and subclasses pass other groups. Before
 * showing the popup it records the group in currentType and loads the shared SelectedPhotos with
 * that group's current photos.
 */
package com.belrerel.store.ui.activity.distribution;

import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import com.belrerel.store.sdk.photoselector.util.PhotoItem;
import com.belrerel.store.sdk.photoselector.util.PhotoSelectorConfig;
import com.belrerel.store.sdk.photoselector.util.SelectedPhotos;

import java.util.ArrayList;

/**
 * 证件照片网格：点击添加图标时记下当前分组，已选图片换成该组的图片，弹出拍照/相册菜单
 */
class PhotoGridItemClickListener implements AdapterView.OnItemClickListener {

	final ApplyJoinActivity activity;
	private final String type;
	private final ArrayList<PhotoItem> list;

	PhotoGridItemClickListener(ApplyJoinActivity activity) {
		this(activity, ApplyJoinActivity.TYPE_PHOTO, activity.photoList);
	}

	PhotoGridItemClickListener(ApplyJoinActivity activity, String type, ArrayList<PhotoItem> list) {
		this.activity = activity;
		this.type = type;
		this.list = list;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position equal to the list size is the cell after the last photo; taps on photos do
		// nothing here.
		if (position == list.size()) {
			activity.currentType = type;
			SelectedPhotos.selected.clear();
			SelectedPhotos.selected.addAll(list);
			// 相册每次只多选一张：上限为该组已有张数加一
			PhotoSelectorConfig.selectLimit = list.size() + 1;
			activity.showPhotoPopup();
			activity.popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		}
	}
}
