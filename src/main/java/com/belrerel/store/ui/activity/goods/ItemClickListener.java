/*
 * Row click in the pending-comment list; reuses QuickCommentClickListener with the same adapter
 * and position.
 */
package com.belrerel.store.ui.activity.goods;

/**
 * 点击整行：与评价按钮相同，打开该商品的评价界面
 */
class ItemClickListener extends QuickCommentClickListener {

	ItemClickListener(CommentWaitListActivity.CommentWaitAdapter adapter, int position) {
		super(adapter, position);
	}
}
