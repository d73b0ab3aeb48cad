/*
 * A Handler with no overridden behaviour; the activity argument is ignored.
 */
package com.belrerel.store.ui.activity.recharge;

import android.os.Handler;

/**
 * 流量充值界面的消息处理器（界面目前不发送消息）
 */
class FlowHandler extends Handler {

	FlowHandler(RechargeFlowActivity activity) {
	}
}
