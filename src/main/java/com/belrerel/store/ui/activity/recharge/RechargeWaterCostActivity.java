/*
 * Shows one kind of utility bill. The title comes from the type extra and the region label from
 * the province and city extras, all taken from the launching intent. The back button finishes the
 * screen.
 */
package com.belrerel.store.ui.activity.recharge;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belrerel.store.common.util.StatusBarUtil;
import com.belrerel.store.ui.activity.BaseActivity;
import com.belrerel.store212.R;

import appdata.AppState;

/**
 * <pre>
 * 		描述:水电燃气缴费，显示所选的缴费类型（type：1 水费，2 电费，3 燃气费）和地区
 * </pre>
 */
public class RechargeWaterCostActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recharge_water_cost_layout);
		StatusBarUtil.setColor(this, AppState.statusBarColor);
		String[] types = getResources().getStringArray(R.array.recharge_cost_types);
		// type must be a numeric string and is a 1-based index, so "2" selects types[1]. A missing
		// or non-numeric value throws NumberFormatException, and a value outside the array's range
		// throws ArrayIndexOutOfBoundsException.
		int type = Integer.parseInt(getIntent().getStringExtra("type"));
		((TextView) findViewById(R.id.title_name)).setText(types[type - 1]);
		((TextView) findViewById(R.id.recharge_cost_region)).setText(getResources().getString(R.string.recharge_cost_region,
				getIntent().getStringExtra("province"), getIntent().getStringExtra("city")));
		findViewById(R.id.left_return_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
