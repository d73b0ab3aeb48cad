/*
 * Shows the current user's recent distribution records in a single request, with no paging or
 * refresh. onCreate builds the request parameters, signs them with ParamSigner and runs a
 * ListRequestTask whose RecordsCallback binds the result to listView.
 */
package com.belrerel.store.ui.activity.distribution;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrerel.store.common.util.ParamSigner;
import com.belrerel.store.common.util.StatusBarUtil;
import com.belrerel.store.ui.activity.BaseActivity;
import com.belrerel.store212.R;

import java.util.HashMap;

import api.ApiUrls;
import api.CommonParams;
import appdata.AppState;
import callback.RequestCallback;
import task.ListRequestTask;

/**
 * @ClassName: DistributionRecordsActivity
 * @Description: 分销记录界面：当前用户最近的分销记录
 */
public class DistributionRecordsActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout leftReturnBtn;
	/**
	 * Package-visible so RecordsCallback can set its adapter.
	 */
	ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.distribution_records_layout);
		StatusBarUtil.setColor(this, AppState.statusBarColor);

		leftReturnBtn = (RelativeLayout) findViewById(R.id.left_return_btn);
		((TextView) findViewById(R.id.title_name)).setText(getResources().getString(R.string.distribution_records));
		listView = (ListView) findViewById(R.id.records_list);
		leftReturnBtn.setOnClickListener(this);

		HashMap<String, Object> paramsMap = new HashMap<String, Object>();
		// AppState.userInfo must already hold the signed-in user's map, since it is read here
		// without a check.
		paramsMap.put("token", AppState.userInfo.get("token"));
		// Requests the first 20 records, starting at offset 0.
		paramsMap.put("num", 20);
		paramsMap.put("count", 0);
		// Common parameters are added after the request fields, so a common key of the same name
		// would replace one of them; interface is put last and so always keeps this value.
		paramsMap.putAll(CommonParams.getCommonParams());
		paramsMap.put("interface", ApiUrls.DISTRIBUTION_RECORDS);

		// The map is signed only after every key is set.
		ListRequestTask asyncTask = new ListRequestTask("", this, (ViewGroup) findViewById(R.id.records_layout),
				ParamSigner.sign(paramsMap), false);
		// The callback receives this same task so it can read its result fields.
		asyncTask.execute(new RequestCallback[] { new RecordsCallback(this, asyncTask) });
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.left_return_btn) {
			finish();
		}
	}
}
