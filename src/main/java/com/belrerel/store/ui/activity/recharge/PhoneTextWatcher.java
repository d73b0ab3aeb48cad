/*
 * Formats and checks the phone field on either the mobile-recharge screen or the data-recharge
 * screen, with the constructor deciding which activity field is set. Each settled edit first
 * closes the amount choices. It then sets the contact icon, the attribution label and a mode
 * string, "1" for empty, "3" for partial and "2" for complete, and stores the mode on the
 * activity. A complete number is stripped of spaces, saved, and passed to the activity's lookup
 * method.
 */
package com.belrerel.store.ui.activity.recharge;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrerel.store212.R;

import uiutil.KeyboardUtil;
import viewutil.ViewAnimUtil;

/**
 * 手机号输入监听（手机充值、流量充值共用）：格式化为 xxx xxxx xxxx，13 位即号码完整；
 * 每次变化先关闭金额，完整时查询归属地
 */
class PhoneTextWatcher implements TextWatcher
{
    private RechargeMobilePhoneActivity mobileActivity;
    private RechargeFlowActivity flowActivity;

    PhoneTextWatcher(RechargeMobilePhoneActivity activity){
        mobileActivity = activity;
    }

    PhoneTextWatcher(RechargeFlowActivity activity){
        flowActivity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after){
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count){
    }

    @Override
    public void afterTextChanged(Editable s){
        // Resolves the three widgets once for whichever activity is set.
        EditText edit = mobileActivity != null ? mobileActivity.phoneEdit : flowActivity.mobilePhone;
        ImageView image = mobileActivity != null ? mobileActivity.imageView : flowActivity.contactImage;
        TextView attribution = mobileActivity != null ? mobileActivity.attributionText : flowActivity.attribution;
        String text = ViewAnimUtil.formatPhone(s.toString());
        if(!text.equals(s.toString())){
            // 重新设置文本会再次进入本方法
            edit.setText(text);
            // Puts the caret back at the end after replacing the text.
            edit.setSelection(edit.getText().length());
            return;
        }
        // 号码变化后金额不可选，直到归属地查询成功
        String mode;
        if(mobileActivity != null){
            mobileActivity.amountsEnabled = false;
            mobileActivity.selectAmount(0);
        }else{
            flowActivity.phoneValid = false;
            flowActivity.selectFlow(0, 0);
        }
        // Thirteen characters means 11 digits plus 2 spaces, as in "123 4567 8901".
        if(text.length() == 13){
            mode = "2";
            image.setImageResource(R.drawable.grzx_sjcz);
            attribution.setVisibility(View.INVISIBLE);
            // Hides the keyboard once the number is complete.
            KeyboardUtil.hideKeyboard(edit.getContext(), edit);
            // The lookup and the stored number use digits only; "123 4567 8901" becomes
            // "12345678901".
            String phone = text.replaceAll(" ", "");
            if(mobileActivity != null){
                mobileActivity.phoneNumber = phone;
                mobileActivity.queryPhoneAttribution(phone, "");
            }else{
                flowActivity.phoneNumber = phone;
                flowActivity.queryPhoneInfo(phone, "");
            }
        }else if(text.length() != 0){
            mode = "3";
            image.setImageResource(R.drawable.close_press);
            attribution.setText(R.string.recharge_number_incomplete);
            attribution.setVisibility(View.VISIBLE);
        }else{
            mode = "1";
            image.setImageResource(R.drawable.grzx_sjcz);
            attribution.setVisibility(View.INVISIBLE);
        }
        if(mobileActivity != null){
            mobileActivity.imageMode = mode;
        }else{
            flowActivity.pickMode = mode;
        }
    }
}
