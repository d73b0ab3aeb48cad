/*
 * Opens the camera/album popup, anchored at the bottom of the activity's rootView, when the add
 * cell after the last selected photo is tapped. Taps on photos do nothing.
 */
package com.belrerel.store.ui.activity.goods;

import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

/**
 * 图片格子：点击“添加图片”格子弹出拍照/相册选择
 */
class GridItemClickListener implements AdapterView.OnItemClickListener {

	private final CommentEditActivity activity;

	GridItemClickListener(CommentEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// With three photos, positions 0 to 2 are photos and position 3 is the add cell.
		if (position == activity.selectedPhotos.size()) {
			activity.showPhotoPopup();
			activity.popupWindow.showAtLocation(activity.rootView, Gravity.BOTTOM, 0, 0);
		}
	}
}
