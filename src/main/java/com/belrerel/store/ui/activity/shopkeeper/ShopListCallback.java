/*
 * Handles the shop-list response for ShopkeeperGoodsListActivity. It starts by showing the no-data
 * state and emptying the activity's shop list. From a result-code-1000 response it then adds the
 * "shop" and "yk" entries, tagging them with platform 1 and 3. If at least one entry was added, it
 * shows the content, titles the screen from the first entry, builds the ShopAdapter, copies that
 * entry's uid and platform into the activity and starts loading goods.
 */
package com.belrerel.store.ui.activity.shopkeeper;

import android.view.View;

import adapter.ShopAdapter;
import java.util.HashMap;
import task.RequestTask;

import com.belrerel.store212.R;

/**
 * 店铺和超市列表回调
 *
 */
class ShopListCallback implements callback.RequestCallback {

	final ShopkeeperGoodsListActivity activity;

	private final RequestTask request;

	ShopListCallback(ShopkeeperGoodsListActivity activity, RequestTask request) {
		this.activity = activity;
		this.request = request;
	}

	@Override
	public void onSuccess() {
		// Resetting first means an error code, an empty result or entries that fail to cast all
		// leave the no-data layout showing.
		activity.hasShopData = false;
		activity.noDataLayout.setVisibility(View.VISIBLE); // 显示无数据提示控件
		activity.contentLayout.setVisibility(View.GONE); // 隐藏内容控件

		// 重置店铺超市列表
		if (activity.shopList != null && activity.shopList.size() != 0) {
			// Removing the list from itself empties it in place, so the same list object is
			// refilled and then handed to the new ShopAdapter.
			activity.shopList.removeAll(activity.shopList);
		}

		// 申请成功且返回有效数据时
		if (request.resultCode == 1000 && request.resultData != null
				&& request.resultData.size() != 0) {

			// 店铺
			try {
				if (request.resultData.get("shop") != null
						&& !request.resultData.get("shop").equals("")) {
					HashMap<String, Object> shop = (HashMap<String, Object>) request.resultData
							.get("shop");

					// The tag is written into the response map itself. A shop entry, when present,
					// is added first, so its platform 1 decides the title and the activity's
					// platform below.
					shop.put("platform", 1);
					activity.shopList.add(shop);
				}

				// yk 平台
				if (request.resultData.get("yk") != null
						&& !request.resultData.get("yk").equals("")) {
					HashMap<String, Object> yk = (HashMap<String, Object>) request.resultData
							.get("yk");

					yk.put("platform", 3);
					activity.shopList.add(yk);
				}
			} catch (Exception e) {
			}

			// 有效的店铺列表
			if (activity.shopList != null && activity.shopList.size() != 0) {
				activity.hasShopData = true;
				activity.noDataLayout.setVisibility(View.GONE); // 隐藏无数据提示控件
				activity.contentLayout.setVisibility(View.VISIBLE); // 显示主要业务内容

				// 显示标题
				activity.titleLayout.setVisibility(View.VISIBLE);

				String platform = "";
				if (activity.shopList.get(0).get("platform") != null
						&& !activity.shopList.get(0).get("platform").equals("")) {
					platform = activity.shopList.get(0).get("platform").toString();
				}

				String defaultTitle;
				// The tag is an Integer, so toString gives "1" or "3". For example, with only "yk"
				// present the first entry has platform 3, and the title falls back to
				// the_chain_store unless the entry has a name.
				if (platform.equals("1"))
					defaultTitle = activity.getResources().getString(
							R.string.the_shops);
				else
					defaultTitle = activity.getResources().getString(
							R.string.the_chain_store);

				// 店铺名称
				String name = defaultTitle;
				if (activity.shopList.get(0).get("name") != null
						&& !activity.shopList.get(0).get("name").equals("")) {
					name = activity.shopList.get(0).get("name").toString();
				}
				activity.titleText.setText(name);

				// 店铺列表
				activity.shopAdapter = new ShopAdapter(activity,
						activity.shopListView, activity.shopList);

				// 店铺用户ID
				if (activity.shopList.get(0).get("uid") != null
						&& !activity.shopList.get(0).get("uid").equals("")) {
					// The shopUid is only overwritten when the first entry has a uid; otherwise
					// the activity keeps its earlier value.
					activity.shopUid = activity.shopList.get(0).get("uid")
							.toString();
				}

				// 平台
				if (activity.shopList.get(0).get("platform") != null
						&& !activity.shopList.get(0).get("platform").equals("")) {
					activity.platform = activity.shopList.get(0).get("platform")
							.toString();
				}

				// 开始加载商品列表
				activity.loadGoods(activity.goodsLoadArg);
			}
		}
	}

	@Override
	public void onFailure() {
		// A failed request only switches to the no-data state; the existing shop list and adapter
		// are left as they were.
		activity.hasShopData = false;
		activity.noDataLayout.setVisibility(View.VISIBLE); // 显示无数据提示控件
		activity.contentLayout.setVisibility(View.GONE); // 隐藏内容控件
	}
}
