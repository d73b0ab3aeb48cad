/*
 * Satisfies the star bar's change-listener interface and discards every mark it receives.
 */
package com.belrerel.store.ui.activity.goods;

import com.belrerel.store.ui.view.StarBar;

/**
 * 商品评分：分数在提交时从评分条读取（submitEvaluation），这里无需另存
 */
class ScoreListener implements StarBar.OnStarChangeListener {

	ScoreListener(CommentEditActivity activity) {
	}

	@Override
	public void onStarChange(float mark) {
	}
}
