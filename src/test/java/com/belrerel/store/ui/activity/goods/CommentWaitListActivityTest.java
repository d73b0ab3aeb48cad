/*
 * Checks the list of goods waiting for a comment, reached from the launcher's second entry after
 * login. Each row shows the goods name and a button whose label differs between a first and a
 * follow-up comment. The button starts CommentEditActivity with type, goods name and id extras. A
 * downward pull reloads rows added on the server in the meantime, and a user with nothing pending
 * sees the no-data layout over an empty list.
 */
package com.belrerel.store.ui.activity.goods;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.LinkedHashMap;
import java.util.Map;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import com.belrerel.store.StoreTestCase;
import com.belrerel.store.ui.activity.MainActivity;
import com.belrerel.store212.R;

public class CommentWaitListActivityTest extends StoreTestCase {

	@Test
	public void listsPendingGoodsOpensTheEditorAndRefreshes() {
		logIn("13800138000", "123456");
		MainActivity main = open(MainActivity.class, null);
		shadowOf((ListView) main.findViewById(R.id.main_list)).performItemClick(1);
		CommentWaitListActivity screen = open(CommentWaitListActivity.class, shadowOf(main).getNextStartedActivity());
		ListView list = (ListView) screen.findViewById(R.id.list_view);
		assertEquals(3, list.getCount());
		// getView is called directly with a null convertView to build rows 0 and 1 for inspection.
		// Row 1 is the follow-up case and row 0 a first comment.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("保温杯 500ml", ((TextView) row.findViewById(R.id.goods_content)).getText().toString());
		TextView button = (TextView) row.findViewById(R.id.quick_comment_btn);
		assertEquals("追加评价", button.getText().toString());
		assertEquals("立即评价", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.quick_comment_btn)).getText().toString());

		button.performClick();
		Intent edit = shadowOf(screen).getNextStartedActivity();
		assertEquals(CommentEditActivity.class.getName(), edit.getComponent().getClassName());
		// Row 1 passes type 1, its goods name and id 2, the same values the editor test opens for
		// a follow-up.
		assertEquals("1", edit.getStringExtra("comment_type"));
		assertEquals("保温杯 500ml", edit.getStringExtra("gname"));
		assertEquals("2", edit.getStringExtra(""));

		Map<String, String> row4 = new LinkedHashMap<String, String>();
		row4.put("uid", "1");
		row4.put("gname", "新到的商品");
		row4.put("evaluate", "0");
		server.rows("comment_wait").add(row4);
		View refresh = screen.findViewById(R.id.refresh_view);
		// The gesture is down at y 10, moves to 60 and then 400, and ends with up at 400: a
		// 390-pixel drag at x 100 on refresh_view. After idle(), the new uid 1 row brings the list
		// to four.
		float[] ys = { 10, 60, 400, 400 };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < ys.length; i++) {
			refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, actions[i], 100, ys[i], 0));
		}
		idle();
		assertEquals(4, list.getCount());
	}

	@Test
	public void noPendingGoodsShowsTheNoDataView() {
		logIn("13900139000", "654321");
		CommentWaitListActivity screen = open(CommentWaitListActivity.class, null);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.no_data_layout).getVisibility());
		assertEquals(0, ((ListView) screen.findViewById(R.id.list_view)).getCount());
	}
}
