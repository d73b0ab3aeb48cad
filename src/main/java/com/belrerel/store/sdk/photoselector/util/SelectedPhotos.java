/*
 * A static list of picked photos shared across screens, read and replaced by
 * PhotoSelectorActivity.
 */
package com.belrerel.store.sdk.photoselector.util;

import java.util.ArrayList;

/**
 * 相册界面与调用界面之间传递的已选图片
 */
public class SelectedPhotos {

	public static ArrayList<PhotoItem> selected = new ArrayList<PhotoItem>();
}
