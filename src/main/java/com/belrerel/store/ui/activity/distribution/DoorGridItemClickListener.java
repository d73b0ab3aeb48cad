/*
 * Shop-door grid: reuses the photo-grid click behaviour, bound to TYPE_DOOR and doorList.
 */
package com.belrerel.store.ui.activity.distribution;

/**
 * 门店照片网格：同证件照片，分组为 3
 */
class DoorGridItemClickListener extends PhotoGridItemClickListener {

	DoorGridItemClickListener(ApplyJoinActivity activity) {
		super(activity, ApplyJoinActivity.TYPE_DOOR, activity.doorList);
	}
}
