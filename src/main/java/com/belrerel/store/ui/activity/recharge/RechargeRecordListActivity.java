/*
 * Shows the user's recharge history. onCreate binds the title, the back button, the list and the
 * empty label. It then sends one signed list request, and RecordListCallback fills the list from
 * the reply. The request carries the user's token and the "from" category passed unchanged from
 * the launching intent, and it asks for 20 records starting at offset 0.
 */
package com.belrerel.store.ui.activity.recharge;

import java.util.HashMap;
import java.util.Map;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belrerel.store.common.util.ParamSigner;
import com.belrerel.store.common.util.StatusBarUtil;
import com.belrerel.store.ui.activity.BaseActivity;
import com.belrerel.store212.R;

import api.ApiUrls;
import api.CommonParams;
import appdata.AppState;
import callback.RequestCallback;
import task.ListRequestTask;

/**
 * <pre>
 * 		描述:充值记录，from：1 水电燃气，4 手机充值，5 流量充值，7 Q币充值
 * </pre>
 */
public class RechargeRecordListActivity extends BaseActivity implements View.OnClickListener {

	ListView recordList;
	TextView emptyText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recharge_record_list_layout);
		StatusBarUtil.setColor(this, AppState.statusBarColor);
		((TextView) findViewById(R.id.title_name)).setText(getResources().getString(R.string.recharge_records));
		findViewById(R.id.left_return_btn).setOnClickListener(this);
		recordList = (ListView) findViewById(R.id.recharge_record_list);
		emptyText = (TextView) findViewById(R.id.recharge_record_empty);

		Map<String, Object> pM = new HashMap<String, Object>();
		pM.put("token", AppState.userInfo.get("token"));
		pM.put("from", getIntent().getStringExtra("from"));
		pM.put("count", 0);
		pM.put("num", 20);
		// Common parameters are merged after the page fields, so a common key of the same name
		// would replace them.
		pM.putAll(CommonParams.getCommonParams());
		// Put after putAll so this interface name wins over any common parameter with the same
		// key.
		pM.put("interface", ApiUrls.RECHARGE_RECORDS);
		ListRequestTask rt = new ListRequestTask("", this, (ViewGroup) findViewById(R.id.recharge_record_lay), ParamSigner.sign(pM), true);
		// The callback is given the task itself so it can read resultCode and resultList once the
		// request ends.
		rt.execute(new RequestCallback[]{new RecordListCallback(this, rt)});
	}

	@Override
	public void onClick(View v) {
		// Only the back button registers this listener, so any click closes the screen.
		finish();
	}
}
