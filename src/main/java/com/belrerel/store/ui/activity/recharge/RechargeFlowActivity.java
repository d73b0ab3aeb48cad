/*
 * Runs the mobile-data top-up screen. The user types a number or picks one from the contacts, and
 * six fixed packages (30M to 2G, priced 5 to 70) respond to taps only while phoneValid is true.
 * Picking a contact fills the field and resets the packages through selectFlow(0,0); a
 * 13-character entry then starts queryPhoneInfo with the contact name. Tapping a package calls
 * selectFlow, which restyles all six items through applyFlowItem and then re-applies the chosen
 * one with its label and price. That opens PayWayStyleActivity when logged in, or LoginActivity
 * otherwise. Both network calls build a parameter map, sign it with ParamSigner and run it on a
 * RequestTask.
 */
package com.belrerel.store.ui.activity.recharge;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrerel.store.common.util.ParamSigner;
import com.belrerel.store.common.util.StatusBarUtil;
import com.belrerel.store.ui.activity.BaseActivity;
import com.belrerel.store.ui.activity.LoginActivity;
import com.belrerel.store.ui.activity.PayWayStyleActivity;
import com.belrerel.store212.R;

import java.util.HashMap;
import java.util.Map;

import api.ApiUrls;
import api.CommonParams;
import callback.RequestCallback;
import dialog.DialogUtil;
import task.RequestTask;
import uiutil.KeyboardUtil;
import viewutil.ViewAnimUtil;

/**
 * 
 * <pre>
 * 流量充值
 * </pre>
 * 
 */
public class RechargeFlowActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Root layout; it is the view handed to RequestTask for the attribution query and the one
	 * whose global layout changes are observed.
	 */
	RelativeLayout panicBuyingList;
	private RelativeLayout leftReturnBtn;
	private TextView rightTextBtn;
	private TextView titleName;
	private RelativeLayout theImage;
	ImageView contactImage;
	EditText mobilePhone;
	TextView attribution;
	private LinearLayout textLay1;
	private LinearLayout textLay2;
	private LinearLayout textLay3;
	private LinearLayout textLay4;
	private LinearLayout textLay5;
	private LinearLayout textLay6;
	//显示流量
	private TextView flowText1;
	private TextView flowText2;
	private TextView flowText3;
	private TextView flowText4;
	private TextView flowText5;
	private TextView flowText6;
	//流量对应的钱
	TextView flowYuan1;
	private TextView flowYuan2;
	private TextView flowYuan3;
	private TextView flowYuan4;
	private TextView flowYuan5;
	private TextView flowYuan6;
	
	/**
	 * onActivityResult assigns these modes; onClick treats "3" as clear-the-field and any other
	 * value as open-the-contact-picker.
	 */
	String pickMode = "1"; //1：输入为空，2：号码完整，3：号码未完整（点击图片清空输入）
	/**
	 * Filled from the picked contact in onActivityResult and sent unchanged as the usernumber
	 * extra to PayWayStyleActivity.
	 */
	String phoneNumber = ""; //用户选择的手机号码
	String contactName = ""; //通讯录中的名字 
	/**
	 * Gates every package tap in onClick; onActivityResult sets it to false before the new number
	 * is queried, so packages stay inert until it is set to true again.
	 */
	boolean phoneValid = false;
	boolean pendingFlag = false;

	//各个套餐显示的流量
	private String flowLabel1 = "30M";
	private String flowLabel2 = "100M";
	private String flowLabel3 = "300M";
	private String flowLabel4 = "500M";
	private String flowLabel5 = "1G";
	private String flowLabel6 = "2G";

	//各个套餐对应的费用
	int flowAmount1 = 5;
	/**
	 * Each amount reaches applyFlowItem as money and leaves as a String extra, e.g. flowAmount4 =
	 * 30 becomes "30"; a 0 here would make selectFlow pick the default style and applyFlowItem
	 * skip navigation.
	 */
	private int flowAmount2 = 10;
	private int flowAmount3 = 20;
	private int flowAmount4 = 30;
	private int flowAmount5 = 50;
	private int flowAmount6 = 70;

	

	@SuppressLint("HandlerLeak")
    Handler handler = new FlowHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goto_flow_recharge_layout);
		StatusBarUtil.setColor(this, appdata.AppState.statusBarColor);
        // Must run after setContentView, since every findViewById in initViews depends on the
        // inflated layout.
        this.initViews();
	}

	/**
	 * 描述：初始化页面 
	 */
	private void initViews() {

		panicBuyingList = (RelativeLayout) findViewById(R.id.panicbuying_list);
		leftReturnBtn = (RelativeLayout) this.findViewById(R.id.left_return_btn);
		rightTextBtn = (TextView) this.findViewById(R.id.right_text_btn);
		titleName = (TextView) this.findViewById(R.id.title_name);
		rightTextBtn.setVisibility(View.VISIBLE);
		rightTextBtn.setText(getResources().getString(R.string.the_detailed));
		titleName.setText(getResources().getString(R.string.flow_recharge));
		theImage = (RelativeLayout) findViewById(R.id.the_image);
		contactImage = (ImageView) findViewById(R.id.image);
		mobilePhone = (EditText) findViewById(R.id.mobile_phone);
		attribution = (TextView) findViewById(R.id.the_attribution);
		textLay1 = (LinearLayout) findViewById(R.id.the_text1_lay);
		textLay2 = (LinearLayout) findViewById(R.id.the_text2_lay);
		textLay3 = (LinearLayout) findViewById(R.id.the_text3_lay);
		textLay4 = (LinearLayout) findViewById(R.id.the_text4_lay);
		textLay5 = (LinearLayout) findViewById(R.id.the_text5_lay);
		textLay6 = (LinearLayout) findViewById(R.id.the_text6_lay);
		//流量
		flowText1 = (TextView) findViewById(R.id.text1);
		flowText2 = (TextView) findViewById(R.id.text2);
		flowText3 = (TextView) findViewById(R.id.text3);
		flowText4 = (TextView) findViewById(R.id.text4);
		flowText5 = (TextView) findViewById(R.id.text5);
		flowText6 = (TextView) findViewById(R.id.text6);
		//流量对应的钱
		flowYuan1 = (TextView) findViewById(R.id.text1_yuan);
		flowYuan2 = (TextView) findViewById(R.id.text2_yuan);
		flowYuan3 = (TextView) findViewById(R.id.text3_yuan);
		flowYuan4 = (TextView) findViewById(R.id.text4_yuan);
		flowYuan5 = (TextView) findViewById(R.id.text5_yuan);
		flowYuan6 = (TextView) findViewById(R.id.text6_yuan);
		
		//监听手机号输入
        mobilePhone.addTextChangedListener(new PhoneTextWatcher(this));

		// The listener runs on each global layout pass of the root's view tree.
		panicBuyingList.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutChangeListener(this));
		leftReturnBtn.setOnClickListener(this);
		rightTextBtn.setOnClickListener(this);
		theImage.setOnClickListener(this);
		textLay1.setOnClickListener(this);
		textLay2.setOnClickListener(this);
		textLay3.setOnClickListener(this);
		textLay4.setOnClickListener(this);
		textLay5.setOnClickListener(this);
		textLay6.setOnClickListener(this);
		
		/**设置套餐背景和颜色，参数都是0：
		 *   默认没有套餐的选择
		 */
		selectFlow(0,0);
	}

    /**
	 * 
	 * 描述:返回时弹出的确认对话框
	 * 
	 */
	public void showConfirmDialog() {
		// Called by the back button instead of finish(); the dialog does not close the activity
		// itself, and what each button does is up to its listener.
		DialogUtil.DialogBuilder builder = new DialogUtil.DialogBuilder(this);
		builder.setMessage(getResources().getString(R.string.order_dialog_message));

		builder.setNegativeButton(getResources().getString(R.string.order_dialog_btn2), new DialogCancelListener(this));
		builder.setPositiveButton(getResources().getString(R.string.order_dialog_btn), new DialogConfirmListener(this));
		builder.create().show();
	}

	/**
	 * 描述:更新选择之后的套餐样式
	 * @param mysel 选中的套餐 1 - 6，0 表示不选
	 * @param mymoney 选中套餐对应的钱，0 表示手机号无效时的默认样式
	 */
	final void selectFlow(int mysel, int mymoney){

		// Zero money gives all six items the neutral white background and gray text; any other
		// value gives all six the red-white style, so after a selection every item looks
		// highlighted and only the chosen one gets a real label and price.
		if (mymoney == 0){//默认样式，没有金额的情况下
			applyFlowItem(textLay1, flowText1, flowYuan1, R.drawable.shape_corner_white_background2, 0xFF777777, "0M", 0, false);
			applyFlowItem(textLay2, flowText2, flowYuan2, R.drawable.shape_corner_white_background2, 0xFF777777, "0M", 0, false);
			applyFlowItem(textLay3, flowText3, flowYuan3, R.drawable.shape_corner_white_background2, 0xFF777777, "0M", 0, false);
			applyFlowItem(textLay4, flowText4, flowYuan4, R.drawable.shape_corner_white_background2, 0xFF777777, "0M", 0, false);
			applyFlowItem(textLay5, flowText5, flowYuan5, R.drawable.shape_corner_white_background2, 0xFF777777, "0M", 0, false);
			applyFlowItem(textLay6, flowText6, flowYuan6, R.drawable.shape_corner_white_background2, 0xFF777777, "0M", 0, false);
		}else{//点击其中一种流量之后，先重置所有套餐
			applyFlowItem(textLay1, flowText1, flowYuan1, R.drawable.shape_corner_redwhite_background, 0xFFF82552, "0M", 0, false);
			applyFlowItem(textLay2, flowText2, flowYuan2, R.drawable.shape_corner_redwhite_background, 0xFFF82552, "0M", 0, false);
			applyFlowItem(textLay3, flowText3, flowYuan3, R.drawable.shape_corner_redwhite_background, 0xFFF82552, "0M", 0, false);
			applyFlowItem(textLay4, flowText4, flowYuan4, R.drawable.shape_corner_redwhite_background, 0xFFF82552, "0M", 0, false);
			applyFlowItem(textLay5, flowText5, flowYuan5, R.drawable.shape_corner_redwhite_background, 0xFFF82552, "0M", 0, false);
			applyFlowItem(textLay6, flowText6, flowYuan6, R.drawable.shape_corner_redwhite_background, 0xFFF82552, "0M", 0, false);
		}
		// Runs after the reset so the chosen item is applied last; mysel 0 or outside 1-6 hits
		// default and keeps the reset state. Example: selectFlow(3, 20) resets all six, then
		// re-applies item 3 with "300M", 20 and selected true, which navigates.
		switch(mysel){
		case 1:
			applyFlowItem(textLay1, flowText1, flowYuan1, R.drawable.shape_corner_redwhite_background, 0xFFF82552, flowLabel1, mymoney, true);
			break;
		case 2:
			applyFlowItem(textLay2, flowText2, flowYuan2, R.drawable.shape_corner_redwhite_background, 0xFFF82552, flowLabel2, mymoney, true);
			break;
		case 3:
			applyFlowItem(textLay3, flowText3, flowYuan3, R.drawable.shape_corner_redwhite_background, 0xFFF82552, flowLabel3, mymoney, true);
			break;
		case 4:
			applyFlowItem(textLay4, flowText4, flowYuan4, R.drawable.shape_corner_redwhite_background, 0xFFF82552, flowLabel4, mymoney, true);
			break;
		case 5:
			applyFlowItem(textLay5, flowText5, flowYuan5, R.drawable.shape_corner_redwhite_background, 0xFFF82552, flowLabel5, mymoney, true);
			break;
		case 6:
			applyFlowItem(textLay6, flowText6, flowYuan6, R.drawable.shape_corner_redwhite_background, 0xFFF82552, flowLabel6, mymoney, true);
			break;
		default:
			break;
		}
		
	}

	/**
	 * 
	 * <pre>
	 * 		 描述:设置一个套餐的背景和颜色；选中有金额的套餐时，已登录跳转到PayWayStyleActivity，未登录跳转到登录页面
	 * </pre>
	 */
	private void applyFlowItem(LinearLayout layout, TextView flowText, TextView yuanText, int background, int color, String flowLabel, int money, boolean selected){

		// Only the background and both text colors change; flowLabel and money are never written
		// to the TextViews and matter only for the intent extras.
		layout.setBackgroundResource(background);
		flowText.setTextColor(color);
		yuanText.setTextColor(color);
		// Logged in means userInfo is non-null, not equal to "" and has a non-empty "token". Only
		// the call with selected true and money above 0 opens the payment page, or the login page
		// when logged out. The reset calls in selectFlow pass false and 0, so they never navigate.
		if (appdata.AppState.userInfo != null && !appdata.AppState.userInfo.equals("") && appdata.AppState.userInfo.get("token") != null && !appdata.AppState.userInfo.get("token").equals("")) {
			if(selected && money > 0){

				Intent intent = new Intent(this, PayWayStyleActivity.class);

				// usernumber is the phoneNumber field, not the EditText text; money goes as a
				// String, e.g. 20 becomes "20"; from "5" is the same code the details button sends
				// to RechargeRecordListActivity.
				intent.putExtra("usernumber",phoneNumber);
				intent.putExtra("money",String.valueOf(money));
				intent.putExtra("much",flowLabel);
				intent.putExtra("from","5");

				startActivity(intent);
			}

		}else if(selected && money > 0){//没有登录就跳转到登录页面
			startActivity(new Intent(this, LoginActivity.class));
		}
		
	}
	
	/**
     * 
     * 描述：查询手机号归属地
     * <pre>
     *      创建参数Map,创建请求器RequestTask,开始请求
     * </pre>
     */                                                    //参数1：手机号码，参数2：通讯录中的名字
    public void queryPhoneInfo(String phoneNumber,String contactName){
    	
      // Specific keys go in first, then the common parameters, then interface; putAll replaces
      // equal keys, so a common parameter named phone would overwrite the number, while interface
      // always ends up as ATTRIBUTION_API.
      Map<String,Object> pM = new HashMap<String, Object>();
      pM.put("phone",phoneNumber);
      pM.putAll(CommonParams.getCommonParams());
      pM.put("interface", ApiUrls.ATTRIBUTION_API);
      // Only the sign result, not the map, is handed to RequestTask, so every parameter must be in
      // pM before this call.
      String sign = ParamSigner.sign(pM);
      RequestTask rt = new RequestTask("",this,panicBuyingList,sign);
      // The contactName parameter shadows the field of the same name and is passed to the callback
      // along with the task.
      rt.execute(new RequestCallback[]{new AttributionCallback(this, rt, contactName)});
    }
	
    
    /**
     * 
     * 描述：提交流量充值订单
     * 
     * <pre>
     *     创建参数Map,创建请求器RequestTask,开始请求
     * </pre>
     */
    public void submitFlowOrder(String phone,String flowValue,int costMoney,ViewGroup progressLayout){
    	
    	  Map<String,Object> pM = new HashMap<String, Object>();
    	  pM.put("phone", phone);
    	  pM.put("flow", flowValue);
    	  pM.put("money", costMoney);
    	  // Reads token straight from userInfo, so callers must be logged in; a null userInfo
    	  // throws here. Longitude and latitude are whatever AppState holds at call time.
    	  pM.put("token", appdata.AppState.userInfo.get("token"));
    	  pM.put("lon", appdata.AppState.longitude);
    	  pM.put("lat", appdata.AppState.latitude);
    	  pM.putAll(CommonParams.getCommonParams());
    	  pM.put("interface", ApiUrls.FLOW_ORDER_API);
    	  String sign = ParamSigner.sign(pM);
    	  // Progress is tied to the caller-supplied layout rather than panicBuyingList; the
    	  // callback receives the task, phone and amount.
    	  RequestTask rt = new RequestTask("",this,progressLayout,sign);
    	  rt.execute(new RequestCallback[]{new FlowOrderCallback(this,rt,phone,costMoney)});
    }
    
    
    /**
	 * 描述:点击输入框以外的区域时隐藏键盘
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		// Only ACTION_DOWN checks the keyboard; the test looks at the currently focused view, not
		// the touched one, so the keyboard stays up while focus sits on the_image.
		if (ev.getAction() == MotionEvent.ACTION_DOWN)
		{
		    View v = getCurrentFocus();
		    
		    if(v != null && v.getId() != R.id.the_image){ //点击的不是号码前面的图片时才隐藏键盘
		    	if (KeyboardUtil.shouldHideKeyboard(v, ev)){
			        KeyboardUtil.hideKeyboard(this, v);
			    }
		    }
		    
			
		    return super.dispatchTouchEvent(ev);
			
		}
		
		// Other actions follow Activity's usual order: the window's views first, then onTouchEvent
		// if none of them consumed the event.
		if (getWindow().superDispatchTouchEvent(ev))
		{
			return true;
		}
		
		return onTouchEvent(ev);
	}
	
	
	/**
     * ActivityResult函数
     */
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		try{//通讯录选择联系人之后的回调
			if (resultCode == RESULT_OK && data != null){
				ContentResolver cr = getContentResolver();//内容提供者
				Uri contactData = data.getData();//得到联系人Uri
				
				// managedQuery ties this cursor to the activity lifecycle, which is why only the
				// phones cursor is closed below.
				Cursor cur = managedQuery(contactData, null, null, null, null);//得到联系人Uri返回的cursor

				// With an empty cursor the getString calls throw, and the catch at the end leaves
				// phoneNumber and the field as they were.
				cur.moveToFirst();
				contactName = cur.getString(cur.getColumnIndex(Contacts.DISPLAY_NAME));//得到联系人名字
				String phoneId = cur.getString(cur.getColumnIndex(Contacts._ID));//取得联系人ID

				Cursor phones = cr.query(Phone.CONTENT_URI,null,Phone.CONTACT_ID + " = " + phoneId, null, null);//从电话表中取得该联系人的电话
				
				// Each number overwrites phoneNumber and the field, so for a contact with several
				// numbers the last one read is kept; whitespace is stripped, e.g. "1 2 3" becomes
				// "123".
				while(phones.moveToNext()){
					phoneNumber = phones.getString(phones.getColumnIndex(Phone.NUMBER));//取得电话号码
					phoneNumber = phoneNumber.replaceAll("\\s", "");//去除空白字符
					mobilePhone.setText(phoneNumber);
				}
				phones.close();
				// The new number is unverified, so packages are disabled and reset to the neutral
				// style before the mode is chosen.
				phoneValid = false;

				selectFlow(0,0);
				// The length checked is that of the field's text. Exactly 13 characters sets mode
				// 2, hides the keyboard and queries attribution; an empty field sets mode 1;
				// anything else sets mode 3 with the close icon and shows the keyboard for
				// editing.
				if(mobilePhone.getText().toString().length() == 13){
					mobilePhone.setSelection(mobilePhone.getText().toString().length());
					contactImage.setImageResource(R.drawable.grzx_sjcz);
					pickMode = "2";
					KeyboardUtil.hideKeyboard(this, mobilePhone);
					attribution.setVisibility(View.INVISIBLE);
					queryPhoneInfo(phoneNumber,contactName);//参数1：手机号码，参数2：通讯录中的名字
				}else{
					if(mobilePhone.getText() == null || mobilePhone.getText().toString().length() == 0){
						contactImage.setImageResource(R.drawable.grzx_sjcz);
						pickMode = "1";
						attribution.setVisibility(View.INVISIBLE);
					}else{
						mobilePhone.setSelection(mobilePhone.getText().toString().length());
						contactImage.setImageResource(R.drawable.close_press);
						pickMode = "3";
						attribution.setVisibility(View.VISIBLE);
						KeyboardUtil.showKeyboard(this,mobilePhone);
				    }
				}
			}
		}catch(Exception e){
		}
	}
    
    

    /**
   	 * 
   	 * 描述:点击事件；流量套餐只有在手机号有效的情况下点击才生效
   	 * 
   	 */
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.left_return_btn:
			ViewAnimUtil.scaleView(leftReturnBtn, 0.75F);
			//回退的时候弹框
			showConfirmDialog();
			break;
		case R.id.right_text_btn:
			ViewAnimUtil.scaleView(rightTextBtn, 0.75F);//缩放动画
			// Same logged-in test as applyFlowItem; from "5" marks this flow screen for the record
			// list.
			if (appdata.AppState.userInfo != null && !appdata.AppState.userInfo.equals("") && appdata.AppState.userInfo.get("token") != null && !appdata.AppState.userInfo.get("token").equals("")) {
				
				Intent intent = new Intent(RechargeFlowActivity.this, RechargeRecordListActivity.class);
				intent.putExtra("from","5");
				startActivity(intent);
			}else{
				startActivity(new Intent(this, LoginActivity.class));
			}
			break;
		case R.id.the_image://点击输入手机号前面的图片
			
			ViewAnimUtil.scaleView(theImage, 0.80F);
			
			// Mode 3 clears the field and keeps the keyboard up; modes 1 and 2 open the contacts
			// picker with request code 0, and onActivityResult handles the result without checking
			// that code.
			if(pickMode.equals("3")){//清空输入
				KeyboardUtil.showKeyboard(this,mobilePhone);
				mobilePhone.setText("");
			}else {
				//打开通讯录选择联系人
				Intent intent = new Intent(Intent.ACTION_PICK,Contacts.CONTENT_URI);
				startActivityForResult(intent, 0);
			}
			break;
		case R.id.the_text1_lay://点击对应的流量套餐，先判断手机号是否有效
			// Without a valid number the tap does nothing, not even the scale animation.
			if(phoneValid){
				
				ViewAnimUtil.scaleView(textLay1, 0.95F);
				selectFlow(1, flowAmount1);//参数：套餐序号 1 - 6，及其对应的钱
			}

			break;
		case R.id.the_text2_lay:
			if(phoneValid){
				
				ViewAnimUtil.scaleView(textLay2, 0.95F);
				selectFlow(2, flowAmount2);
				
			}
			
			break;
		case R.id.the_text3_lay:
			if(phoneValid){
				
				ViewAnimUtil.scaleView(textLay3, 0.95F);
				selectFlow(3, flowAmount3);
			}
			
			break;
		case R.id.the_text4_lay:
			if(phoneValid){

				ViewAnimUtil.scaleView(textLay4, 0.95F);
				selectFlow(4, flowAmount4);
			}
			
			break;
		case R.id.the_text5_lay:
			if(phoneValid){

				ViewAnimUtil.scaleView(textLay5, 0.95F);
				selectFlow(5, flowAmount5);

			}
			break;
			
		case R.id.the_text6_lay:
			if(phoneValid){
				
				ViewAnimUtil.scaleView(textLay6, 0.95F);
				selectFlow(6, flowAmount6);

			}
			
			break;
		default:
			break;
		}
		
		
	}
	

	
	//生命周期函数区
	
	@Override
	protected void onPause() {
		super.onPause();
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
