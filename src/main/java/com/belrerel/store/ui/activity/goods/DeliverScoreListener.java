/*
 * Star-change listener for the delivery rating; both bodies are empty, and the constructor does
 * not keep its activity argument.
 */
package com.belrerel.store.ui.activity.goods;

import com.belrerel.store.ui.view.StarBar;

/**
 * 物流服务评分：分数在提交时从评分条读取（submitEvaluation），这里无需另存
 */
class DeliverScoreListener implements StarBar.OnStarChangeListener {

	DeliverScoreListener(CommentEditActivity activity) {
	}

	@Override
	public void onStarChange(float mark) {
	}
}
