/*
 * Camera row of the popup; behaves exactly like CameraClickListener.
 */
package com.belrerel.store.ui.activity.goods;

/**
 * 弹窗“拍照”一行：与拍照按钮相同
 */
class CameraRowClickListener extends CameraClickListener {

	CameraRowClickListener(CommentEditActivity activity) {
		super(activity);
	}
}
