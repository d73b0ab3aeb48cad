/*
 * Tests the distribution management screen against the test server. Logged out, its right title
 * button leads to LoginActivity. Logged in, it shows the user's QR image and a product tab, and it
 * can switch to a proceeds tab that reloads on a downward pull and opens the records screen. A
 * second test seeds extra products to check paging in twenties and the end-of-list state.
 */
package com.belrerel.store.ui.activity.distribution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;

import com.belrerel.store.StoreTestCase;
import com.belrerel.store.ui.activity.LoginActivity;
import com.belrerel.store212.R;

import appdata.AppState;

public class DistributionManagementActivityTest extends StoreTestCase {

	/**
	 * Appends n product rows for uid 1 straight to the server's distribution_product table, each
	 * with the same price and a numbered name.
	 */
	void addProducts(int n) {
		for (int i = 0; i < n; i++) {
			Map<String, String> row = new LinkedHashMap<String, String>();
			row.put("uid", "1");
			row.put("name", "商品" + i);
			row.put("price", "1.00");
			server.rows("distribution_product").add(row);
		}
	}

	/**
	 * Sends DOWN, MOVE, MOVE, UP at x 10 with one timestamp, taking the y values in order. ys
	 * needs at least four entries or indexing throws. For example, pull(v, 0, 50, 400, 400) drags
	 * 400 pixels downward.
	 */
	static void pull(View view, float... ys) {
		long t = SystemClock.uptimeMillis();
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < 4; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, actions[i], 10, ys[i], 0));
		}
	}

	@Test
	public void showsQrCodeListsBothTabsRefreshesAndOpensRecords() throws Exception {
		DistributionManagementActivity a = open(DistributionManagementActivity.class, null);
		a.findViewById(R.id.right_text_btn).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		// A 40 by 40 PNG is PUT to the server at store/qr.png and set as uid 1's twocode. That
		// gives the screen opened after login an image to load into myqr_code.
		java.net.HttpURLConnection put = (java.net.HttpURLConnection) new java.net.URL(server.url() + "store/qr.png").openConnection();
		put.setRequestMethod("PUT");
		put.setDoOutput(true);
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 40, 1), "png", put.getOutputStream());
		assertEquals(200, put.getResponseCode());
		server.find("user", "uid", "1").get(0).put("twocode", server.url() + "store/qr.png");
		logIn("13800138000", "123456");
		// The screen is opened again because the first instance was created while logged out.
		a = open(DistributionManagementActivity.class, null);
		assertNotNull(((BitmapDrawable) ((ImageView) a.findViewById(R.id.myqr_code)).getDrawable()).getBitmap());
		assertEquals(2, a.productAdapter.getCount());
		assertEquals("贝乐保温杯", ((HashMap<?, ?>) a.productAdapter.getItem(0)).get("name"));

		a.findViewById(R.id.the_proceeds_lay2).performClick();
		idle();
		assertEquals(2, a.proceedsAdapter.getCount());
		assertEquals(View.VISIBLE, a.findViewById(R.id.the_proceeds_line2).getVisibility());
		// The server row is renamed after the first load. Seeing the new name at position 0
		// therefore shows that the pull fetched the list again.
		server.find("distribution_proceeds", "uid", "1").get(0).put("name", "新收益");
		pull(a.refreshView, 0, 50, 400, 400);
		idle();
		assertEquals("新收益", ((HashMap<?, ?>) a.proceedsAdapter.getItem(0)).get("name"));

		a.findViewById(R.id.right_text_btn).performClick();
		// The title button on the proceeds tab starts DistributionRecordsActivity, which is opened
		// with that intent and must list one record.
		DistributionRecordsActivity records = open(DistributionRecordsActivity.class, shadowOf(a).getNextStartedActivity());
		assertEquals(1, records.listView.getAdapter().getCount());
	}

	@Test
	public void pagesOfTwentyLoadAtTheBottomUntilTheEnd() {
		// Adding 25 rows to the user's existing ones gives the 27 asserted later. The first page
		// holds 20, so loadingLayout shows and noGoodsText stays hidden.
		addProducts(25);
		logIn("13800138000", "123456");
		DistributionManagementActivity a = open(DistributionManagementActivity.class, null);
		assertEquals(20, a.productAdapter.getCount());
		assertEquals(View.VISIBLE, a.loadingLayout.getVisibility());
		assertEquals(View.GONE, a.noGoodsText.getVisibility());

		// Selecting the last row reaches the bottom, which must load the remaining 7 rows. After
		// that, hasMore is false and the end text replaces the loading footer.
		a.listView.setSelection(a.listView.getCount() - 1);
		idle();
		assertEquals(27, a.productAdapter.getCount());
		// Item 20 must equal the server's 21st row for this user, so the second page continues
		// exactly where the first stopped.
		assertEquals(server.find("distribution_product", "uid", "1").get(20).get("name"),
				((HashMap<?, ?>) a.productAdapter.getItem(20)).get("name"));
		assertFalse(a.hasMore);
		assertEquals(View.GONE, a.loadingLayout.getVisibility());
		assertEquals(View.VISIBLE, a.noGoodsText.getVisibility());
		// AppState.listCache is expected to hold all 27 items once both pages are in.
		assertEquals(27, AppState.listCache.size());
	}
}
