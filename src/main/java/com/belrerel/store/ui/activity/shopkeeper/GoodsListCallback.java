/*
 * Shows one page of a shop's goods. Code 1000 with a list installs a ProductAdapter over that
 * list. Any other code toasts the server message, and a network failure toasts the generic error.
 */
package com.belrerel.store.ui.activity.shopkeeper;

import android.widget.Toast;

import adapter.ProductAdapter;
import task.ListRequestTask;

import com.belrerel.store212.R;

/**
 * 店铺商品列表回调
 */
class GoodsListCallback implements callback.RequestCallback {

	final ShopkeeperGoodsListActivity activity;

	private final ListRequestTask request;

	GoodsListCallback(ShopkeeperGoodsListActivity activity, ListRequestTask request) {
		this.activity = activity;
		this.request = request;
	}

	@Override
	public void onSuccess() {
		if (request.resultCode == 1000 && request.resultList != null) {
			// Each success builds a fresh adapter, so a later page replaces the shown goods rather
			// than adding to them.
			activity.goodsListView.setAdapter(new ProductAdapter(activity, request.resultList));
		} else {
			Toast.makeText(activity, request.resultMsg, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFailure() {
		Toast.makeText(activity, activity.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
	}
}
