/*
 * Fills the recharge record list from a list request. On code 1000 with a list, each row's money
 * is rewritten through a format string and its time through TimeUtil. A SimpleAdapter then maps
 * phone, money and time onto the row layout. Otherwise the server message, or on network failure
 * the generic error, is toasted.
 */
package com.belrerel.store.ui.activity.recharge;

import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.belrerel.store.common.util.TimeUtil;
import com.belrerel.store212.R;

import callback.RequestCallback;
import java.util.HashMap;
import task.ListRequestTask;

/**
 * 充值记录列表结果：号码、金额、时间
 */
class RecordListCallback implements RequestCallback {

	private final RechargeRecordListActivity activity;
	private final ListRequestTask requestTask;

	RecordListCallback(RechargeRecordListActivity activity, ListRequestTask requestTask) {
		this.activity = activity;
		this.requestTask = requestTask;
	}

	@Override
	public void onSuccess() {
		if (requestTask.resultCode == 1000 && requestTask.resultList != null) {
			for (HashMap<String, Object> item : requestTask.resultList) {
				// Rows are rewritten in place, so afterwards resultList holds display strings
				// instead of the raw values.
				item.put("money", activity.getString(R.string.recharge_record_money, item.get("money")));
				// A missing time reaches the formatter as the text "null".
				item.put("time", TimeUtil.formatTime(String.valueOf(item.get("time"))));
			}
			// An empty result list then shows the empty label instead of a blank list.
			activity.recordList.setEmptyView(activity.emptyText);
			activity.recordList.setAdapter(new SimpleAdapter(activity, requestTask.resultList, R.layout.recharge_record_item,
					new String[]{"phone", "money", "time"},
					new int[]{R.id.recharge_record_phone, R.id.recharge_record_money, R.id.recharge_record_time}));
		} else {
			Toast.makeText(activity, requestTask.resultMsg, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFailure() {
		Toast.makeText(activity, R.string.network_error, Toast.LENGTH_SHORT).show();
	}
}
