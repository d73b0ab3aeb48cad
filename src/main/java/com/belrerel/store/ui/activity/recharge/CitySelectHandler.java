/*
 * Takes a City from a message and stores it on the hydropower recharge screen, both as an object
 * and as separate province and city strings. It then shows "province city" in the selector text in
 * dark grey.
 */
package com.belrerel.store.ui.activity.recharge;

import android.os.Handler;
import android.os.Message;

import com.belrerel.store.ui.dialog.cityselect.City;

/**
 * 接收城市选择结果：记录省市并显示
 */
class CitySelectHandler extends Handler {

	private final RechargeHydropowerActivity activity;

	CitySelectHandler(RechargeHydropowerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// msg.obj must be a City. Any other type throws ClassCastException, and null fails on the
		// field reads below.
		City city = (City) msg.obj;
		activity.selectedCity = city;
		activity.province = city.province;
		activity.city = city.city;
		activity.selectText.setText(city.province + " " + city.city);
		activity.selectText.setTextColor(0xFF333333);
	}
}
