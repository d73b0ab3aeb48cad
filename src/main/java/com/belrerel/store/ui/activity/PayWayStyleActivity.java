/*
 * Shows a read-only payment summary. The number and amount come from the "usernumber" and "money"
 * intent extras, and the amount is formatted through the pay_money string.
 */
package com.belrerel.store.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belrerel.store.common.util.StatusBarUtil;
import com.belrerel.store212.R;

import appdata.AppState;

/**
 * 支付方式界面：显示传入的号码和金额（支付本身是计费服务，不在本应用内）
 */
public class PayWayStyleActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_way);
		StatusBarUtil.setColor(this, AppState.statusBarColor);
		((TextView) findViewById(R.id.title_name)).setText(R.string.pay_way_title);
		((TextView) findViewById(R.id.pay_number)).setText(getIntent().getStringExtra("usernumber"));
		((TextView) findViewById(R.id.pay_money)).setText(getString(R.string.pay_money, getIntent().getStringExtra("money")));
		findViewById(R.id.left_return_btn).setOnClickListener(this);
	}

	/**
	 * Only the back button registers this listener, so any click here finishes the activity.
	 */
	@Override
	public void onClick(View view) {
		finish();
	}
}
