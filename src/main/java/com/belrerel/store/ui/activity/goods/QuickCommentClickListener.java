/*
 * Opens the comment editor for one row of the waiting-for-comment list by copying that row's
 * fields into intent extras. The row is read from the adapter when the click happens, not when the
 * listener is built.
 */
package com.belrerel.store.ui.activity.goods;

import android.content.Intent;
import android.view.View;

import java.util.HashMap;

/**
 * 立即评价 / 追加评价：打开该商品的评价界面（comment_type 取自 evaluate）
 */
class QuickCommentClickListener implements View.OnClickListener {

	private final CommentWaitListActivity.CommentWaitAdapter adapter;
	private final int position;

	QuickCommentClickListener(CommentWaitListActivity.CommentWaitAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		// Uses the position captured when the row was bound, so the adapter's items must still
		// contain that index at click time.
		HashMap<String, Object> item = adapter.items.get(position);
		Intent intent = new Intent(view.getContext(), CommentEditActivity.class);
		// String.valueOf turns a missing key into the text "null" rather than a null extra.
		intent.putExtra("comment_type", String.valueOf(item.get("evaluate")));
		intent.putExtra("gname", String.valueOf(item.get("gname")));
		intent.putExtra("", String.valueOf(item.get("id")));
		view.getContext().startActivity(intent);
	}
}
