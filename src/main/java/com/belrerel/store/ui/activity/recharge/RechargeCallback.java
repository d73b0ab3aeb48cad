/*
 * Reports the outcome of a phone-bill order with a toast. Result code 1000 fills the order-placed
 * message with the phone number and amount given at construction. Any other code shows the
 * server's resultMsg, and a network failure shows the generic error. The activity stays open in
 * every case.
 */
package com.belrerel.store.ui.activity.recharge;

import android.widget.Toast;

import com.belrerel.store212.R;

import callback.RequestCallback;
import task.RequestTask;

/**
 * 话费充值下单结果
 */
class RechargeCallback implements RequestCallback
{
    private final RechargeMobilePhoneActivity activity;
    private final RequestTask requestTask;
    private final String phone;
    private final int money;

    RechargeCallback(RechargeMobilePhoneActivity activity, RequestTask requestTask, String phone, int money){
        this.activity = activity;
        this.requestTask = requestTask;
        this.phone = phone;
        this.money = money;
    }

    @Override
    public void onSuccess(){
        if(requestTask.resultCode == 1000){
            // The phone and money are the ones captured when the order was sent, not values read
            // again from the screen.
            Toast.makeText(activity, activity.getString(R.string.recharge_order_placed, phone, money), Toast.LENGTH_SHORT).show();
        }else{
            Toast.makeText(activity, requestTask.resultMsg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(){
        Toast.makeText(activity, R.string.network_error, Toast.LENGTH_SHORT).show();
    }
}
