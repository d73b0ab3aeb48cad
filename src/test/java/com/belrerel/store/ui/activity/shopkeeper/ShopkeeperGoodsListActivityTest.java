/*
 * Logs in, opens ShopkeeperGoodsListActivity against the server fixture inherited from
 * StoreTestCase, and checks three things. The shop list, title and the first shop's goods come
 * from the server rows. An unnamed first shop falls back to a title chosen by the account's
 * platform. Empty yk rows show the no-data view instead of the content.
 */
package com.belrerel.store.ui.activity.shopkeeper;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;

import com.belrerel.store.StoreTestCase;

import java.util.HashMap;

public class ShopkeeperGoodsListActivityTest extends StoreTestCase {

	@Test
	public void shopsFillTheListTitleFollowsTheFirstAndItsGoodsLoad() {
		logIn("13800138000", "123456");
		ShopkeeperGoodsListActivity a = open(ShopkeeperGoodsListActivity.class, null);
		assertEquals(View.VISIBLE, a.contentLayout.getVisibility());
		assertEquals(View.GONE, a.noDataLayout.getVisibility());
		assertEquals(2, a.shopListView.getAdapter().getCount());
		assertEquals("贝乐小店", a.titleText.getText().toString());
		assertEquals(2, a.goodsListView.getAdapter().getCount());
		assertEquals("店铺商品 苹果", ((HashMap<?, ?>) a.goodsListView.getAdapter().getItem(0)).get("name"));
	}

	@Test
	public void unnamedFirstEntryTitleIsShopForPlatformOneElseChainStore() {
		// Blanking the name of the shop row whose uid is 1 has to happen before open, because the
		// activity reads the rows when it opens. With that name empty, the first account's title
		// falls back to 店铺.
		server.find("shop", "uid", "1").get(0).put("name", "");
		logIn("13800138000", "123456");
		assertEquals("店铺", open(ShopkeeperGoodsListActivity.class, null).titleText.getText().toString());

		logIn("13900139000", "654321");
		ShopkeeperGoodsListActivity a = open(ShopkeeperGoodsListActivity.class, null);
		// The second account is on platform 3, so it takes the other fallback, 连锁店, and loads
		// chain-store goods.
		assertEquals("连锁店", a.titleText.getText().toString());
		assertEquals("3", a.platform);
		assertEquals("连锁商品 食用油", ((HashMap<?, ?>) a.goodsListView.getAdapter().getItem(0)).get("name"));
	}

	@Test
	public void noEntriesShowTheNoDataView() {
		// Clearing every yk row leaves the second account with no entries at all.
		server.rows("yk").clear();
		logIn("13900139000", "654321");
		ShopkeeperGoodsListActivity a = open(ShopkeeperGoodsListActivity.class, null);
		assertEquals(View.VISIBLE, a.noDataLayout.getVisibility());
		assertEquals(View.GONE, a.contentLayout.getVisibility());
	}
}
