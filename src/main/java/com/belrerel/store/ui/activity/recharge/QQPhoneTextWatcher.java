/*
 * Keeps the Q-coin screen's stored number in step with its input field. After each edit the
 * trimmed text becomes phoneNumber, and amountsEnabled is true exactly when that text is
 * non-empty.
 */
package com.belrerel.store.ui.activity.recharge;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * QQ 号输入监听：输入了号码才开放九个面额，每次变化取消已选面额
 */
class QQPhoneTextWatcher implements TextWatcher
{
    private final RechargeQQCurrencyActivity activity;

    QQPhoneTextWatcher(RechargeQQCurrencyActivity activity){
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after){
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count){
    }

    @Override
    public void afterTextChanged(Editable s){
        // Because of the trim, input made only of spaces counts as empty and keeps the amounts
        // disabled.
        activity.phoneNumber = s.toString().trim();
        activity.amountsEnabled = activity.phoneNumber.length() > 0;
        // 开放时重绘为红框(非零面额、序号 0：不选中)，否则置灰
        activity.selectDenomination(0, activity.amountsEnabled ? -1 : 0, "");
    }
}
