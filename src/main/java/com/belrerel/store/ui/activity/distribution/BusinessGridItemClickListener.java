/*
 * Business-licence grid: reuses the photo-grid click behaviour, bound to TYPE_BUSINESS and
 * businessList.
 */
package com.belrerel.store.ui.activity.distribution;

/**
 * 营业执照网格：同证件照片，分组为 2
 */
class BusinessGridItemClickListener extends PhotoGridItemClickListener {

	BusinessGridItemClickListener(ApplyJoinActivity activity) {
		super(activity, ApplyJoinActivity.TYPE_BUSINESS, activity.businessList);
	}
}
