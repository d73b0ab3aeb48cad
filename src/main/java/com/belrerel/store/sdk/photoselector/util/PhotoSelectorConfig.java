package com.belrerel.store.sdk.photoselector.util;

/**
 * 相册界面的设置
 */
public class PhotoSelectorConfig {

	/** 最多可选的图片数 */
	public static int selectLimit = 4;
}
