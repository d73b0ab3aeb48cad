/*
 * Album button in the comment photo popup; behaves exactly like AlbumClickListener.
 */
package com.belrerel.store.ui.activity.goods;

/**
 * 弹窗相册按钮：与“从相册中选择”一行相同
 */
class AlbumButtonClickListener extends AlbumClickListener {

	AlbumButtonClickListener(CommentEditActivity activity) {
		super(activity);
	}
}
