/*
 * A Handler with no overridden behaviour; the activity argument is ignored.
 */
package com.belrerel.store.ui.activity.recharge;

import android.os.Handler;

/**
 * 手机充值界面的消息处理器（界面目前不发送消息）
 */
class RechargeHandler extends Handler
{
    RechargeHandler(RechargeMobilePhoneActivity activity){
    }
}
