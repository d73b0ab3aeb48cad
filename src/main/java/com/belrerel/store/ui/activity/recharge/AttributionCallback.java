/*
 * Shows the result of a phone-number lookup on either the mobile-recharge screen or the
 * data-recharge screen. The constructor used decides which of the two activity fields is set, and
 * each branch picks its widgets by testing mobileActivity for null. On code 1000 with data, the
 * contact name, region and carrier are joined and shown, and the amount choices are opened. Any
 * other code toasts the server message, and a network failure toasts the generic error.
 */
package com.belrerel.store.ui.activity.recharge;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.belrerel.store212.R;

import callback.RequestCallback;
import task.RequestTask;

/**
 * 号码归属地查询结果（手机充值、流量充值共用）：显示联系人、地区和运营商，并开放金额选择
 */
class AttributionCallback implements RequestCallback
{
    private RechargeMobilePhoneActivity mobileActivity;
    private RechargeFlowActivity flowActivity;
    /**
     * Shared Activity reference, set by both constructors, used for toasts whichever screen is in
     * use.
     */
    private final Activity activity;
    private final RequestTask requestTask;
    private final String name;

    AttributionCallback(RechargeMobilePhoneActivity activity, RequestTask requestTask, String name){
        this.mobileActivity = activity;
        this.activity = activity;
        this.requestTask = requestTask;
        this.name = name;
    }

    AttributionCallback(RechargeFlowActivity activity, RequestTask requestTask, String name){
        this.flowActivity = activity;
        this.activity = activity;
        this.requestTask = requestTask;
        this.name = name;
    }

    @Override
    public void onSuccess(){
        if(requestTask.resultCode == 1000 && requestTask.resultData != null){
            StringBuilder text = new StringBuilder();
            // Null or empty parts are skipped. For example, name "", region "R" and carrier "C"
            // give "R C".
            for(Object part : new Object[]{name, requestTask.resultData.get("region"), requestTask.resultData.get("carrier")}){
                if(part != null && part.toString().length() > 0){
                    // A space goes in only once text already holds a part, so the label never
                    // starts with a space.
                    text.append(text.length() > 0 ? " " : "").append(part);
                }
            }
            // Picks the attribution label that belongs to whichever activity this callback was
            // built for.
            TextView attribution = mobileActivity != null ? mobileActivity.attributionText : flowActivity.attribution;
            attribution.setText(text.toString());
            attribution.setVisibility(View.VISIBLE);
            // 金额开放：非零且不是任何金额的参数只重绘为红框，不选中
            if(mobileActivity != null){
                mobileActivity.amountsEnabled = true;
                mobileActivity.selectAmount(-1);
            }else{
                flowActivity.phoneValid = true;
                flowActivity.selectFlow(0, -1);
            }
        }else{
            Toast.makeText(activity, requestTask.resultMsg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(){
        Toast.makeText(activity, R.string.network_error, Toast.LENGTH_SHORT).show();
    }
}
