/*
 * Implements the star bar's change-listener interface for the service rating and ignores each
 * reported mark.
 */
package com.belrerel.store.ui.activity.goods;

import com.belrerel.store.ui.view.StarBar;

/**
 * 服务态度评分：分数在提交时从评分条读取（submitEvaluation），这里无需另存
 */
class ServiceScoreListener implements StarBar.OnStarChangeListener {

	ServiceScoreListener(CommentEditActivity activity) {
	}

	@Override
	public void onStarChange(float mark) {
	}
}
