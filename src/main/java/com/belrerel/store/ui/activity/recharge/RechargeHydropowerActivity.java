/*
 * Shows the utilities menu: the user chooses a region in a CityPickerPopup and then taps water,
 * electricity or gas, each opening RechargeWaterCostActivity with province, city and a type code.
 * The popup receives selectedCity and a CitySelectHandler tied to this activity. startCostActivity
 * will not navigate while province is empty and shows a toast asking for an area instead.
 */
package com.belrerel.store.ui.activity.recharge;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belrerel.store.common.util.StatusBarUtil;
import com.belrerel.store.ui.activity.BaseActivity;
import com.belrerel.store.ui.activity.LoginActivity;
import com.belrerel.store.ui.dialog.cityselect.City;
import com.belrerel.store.ui.dialog.cityselect.CityPickerPopup;
import com.belrerel.store212.R;

import viewutil.ViewAnimUtil;

/**
 * 
 * <pre>
 * 		描述:水电燃气
 *   1、选择省市
 *   2、点击水费、电费、燃气费跳转到对应的缴费页面
 *   3、没有选择地区的时候，提示选择
 * </pre>
 * 
 */
public class RechargeHydropowerActivity extends BaseActivity implements View.OnClickListener {
	
	private RelativeLayout leftReturnBtn;
	private TextView titleText;
	private TextView rightTextBtn;
	private RelativeLayout selectTitleLayout;
	TextView selectText;

	private RelativeLayout waterCostLay;//水费
	private RelativeLayout electricCostLay;//电费
	private RelativeLayout gasCostLay;//燃气费

	private CityPickerPopup cityPicker;
	private Handler handler;

	/**
	 * 选择的城市，默认为空实体
	 */
	City selectedCity = new City();
	
	/**
	 * Both start empty; startCostActivity treats an empty province as no region chosen, whatever
	 * city holds.
	 */
	String province = "";
	String city = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.goto_hydropower_recharge_layout);
		StatusBarUtil.setColor(this, appdata.AppState.statusBarColor);
		this.initViews();
	}

	@SuppressLint("HandlerLeak")//初始化页面
	private void initViews() {
		leftReturnBtn = (RelativeLayout) this.findViewById(R.id.left_return_btn);
		
		titleText = (TextView) this.findViewById(R.id.title_name);
		rightTextBtn = (TextView) this.findViewById(R.id.right_text_btn);
		rightTextBtn.setVisibility(View.VISIBLE);//右边显示
		rightTextBtn.setText(getResources().getString(R.string.the_detailed));
		titleText.setText(getResources().getString(R.string.water_electricity));

		selectTitleLayout = (RelativeLayout) this.findViewById(R.id.select_title_layout);
		
		selectText = (TextView) findViewById(R.id.select);//显示所选城市
		
		waterCostLay = (RelativeLayout) findViewById(R.id.the_water_cost_lay);
		electricCostLay = (RelativeLayout) findViewById(R.id.the_electric_cost_lay);
		gasCostLay = (RelativeLayout) findViewById(R.id.the_gas_cost_lay);

		selectText.setTextColor(0xFFD4D4D4);

		//接收城市选择结果
		handler = new CitySelectHandler(this);

		// 实现点击事件
		leftReturnBtn.setOnClickListener(this);
		rightTextBtn.setOnClickListener(this);
		selectTitleLayout.setOnClickListener(this);
		
		waterCostLay.setOnClickListener(this);
		electricCostLay.setOnClickListener(this);
		gasCostLay.setOnClickListener(this);
	}
	
	/***
	 * 
	 * <pre>
	 * 		描述:根据参数启动对应的水电燃气缴费页面
	 * </pre>
	 * @param type 类型：1 水费，2 电费，3 燃气费
	 */
	public void startCostActivity(Class activityClass,String type){
		
		// city is not checked, so a non-empty province with an empty city still navigates. With
		// province "" the toast text is please_select, then local_area2, then "！".
		if(selectedCity == null || province == null || province.equals("")){
			
			Toast.makeText(this,
					getResources().getString(R.string.please_select)+getResources().getString(R.string.local_area2)+"！",
					Toast.LENGTH_SHORT).show();
			
		}else{
			// A null class skips navigation without any message.
			if (activityClass != null) {
				Intent intent = new Intent(this, activityClass);
				intent.putExtra("province", province);
				intent.putExtra("city", city);
				intent.putExtra("type", type);//类型 ：1 水费 2 电费 3 燃气费
				startActivity(intent);
			}
		}
		
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		
		
		case R.id.select_title_layout://点击所在城市，弹出地区选择

			// A new popup is built on each tap from the current selectedCity and anchored at the
			// bottom center of address_detail_layout.
			cityPicker = new CityPickerPopup(this, handler,selectedCity);
			cityPicker.showAtLocation((View) this.findViewById(R.id.address_detail_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			
			break;
		case R.id.left_return_btn:
			//标题左边返回按钮
			ViewAnimUtil.scaleView(leftReturnBtn, 0.85F);
			// Finishes right away, with no confirmation dialog.
			this.finish();
			break;
		case R.id.the_water_cost_lay://点击水费
			
			ViewAnimUtil.scaleView(waterCostLay, 0.85F);
			// All three categories open the same activity; only the type extra tells them apart.
			this.startCostActivity(RechargeWaterCostActivity.class, "1");//1 水费
			break;
		case R.id.the_electric_cost_lay://点击电费
			ViewAnimUtil.scaleView(electricCostLay, 0.85F);
			this.startCostActivity(RechargeWaterCostActivity.class, "2");//2 电费
			break;
		case R.id.the_gas_cost_lay://燃气费
			
			ViewAnimUtil.scaleView(gasCostLay, 0.85F);
			this.startCostActivity(RechargeWaterCostActivity.class, "3");//3 燃气费
			break;
		case R.id.right_text_btn://点击业务明细

			ViewAnimUtil.scaleView(rightTextBtn, 0.75F);
			// Same logged-in test as the flow screen; from "1" marks this screen for the record
			// list, where the flow screen sends "5".
			if (appdata.AppState.userInfo != null && !appdata.AppState.userInfo.equals("") && appdata.AppState.userInfo.get("token") != null && !appdata.AppState.userInfo.get("token").equals("")) {
				Intent intent = new Intent(RechargeHydropowerActivity.this, RechargeRecordListActivity.class);
				intent.putExtra("from","1");//代表的是 水电燃气
				startActivity(intent);
			}else{
				//没有登录时跳转到登录页面
				startActivity(new Intent(this, LoginActivity.class));
			}
			
			break;
		default:
			break;
		}
		
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

}
