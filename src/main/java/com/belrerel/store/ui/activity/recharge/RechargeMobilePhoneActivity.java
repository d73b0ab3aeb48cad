/*
 * Lets the user type or pick a phone number and choose one of six fixed recharge amounts, then
 * opens login or payment. initViews, run from onCreate, binds the views and sends every tap to
 * onClick. An amount tap goes through selectAmount, which repaints the six buttons and has
 * styleAmountButton navigate for the chosen one. Picking a contact runs onActivityResult, which
 * fills the field, resets the amounts and, for a 13-character number, starts the attribution
 * lookup. The phoneNumber, imageMode and amountsEnabled fields carry the state between these
 * paths, and requests are signed with ParamSigner and run by RequestTask with callback objects
 * given this activity.
 */
package com.belrerel.store.ui.activity.recharge;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrerel.store.common.util.ParamSigner;
import com.belrerel.store.common.util.StatusBarUtil;
import com.belrerel.store.ui.activity.BaseActivity;
import com.belrerel.store.ui.activity.LoginActivity;
import com.belrerel.store.ui.activity.PayWayStyleActivity;
import com.belrerel.store212.R;

import java.util.HashMap;

import api.ApiUrls;
import api.CommonParams;
import appdata.AppState;
import dialog.DialogUtil.DialogBuilder;
import task.RequestTask;
import uiutil.KeyboardUtil;
import viewutil.ViewAnimUtil;

public class RechargeMobilePhoneActivity extends BaseActivity implements View.OnClickListener
{
    private RelativeLayout leftReturnBtn ;
    private TextView rightTextBtn;
    private TextView titleText;

    private RelativeLayout theImageBtn;
    ImageView imageView;
    EditText phoneEdit;
    TextView attributionText;
    private TextView amountTwentyView,amountThirtyView,amountFiftyView,amountHundredView,amountTwoHundredView,amountThreeHundredView;
    RelativeLayout panicBuyingList;

    /**
     * Mode of the contact button. "1" means an empty field with the contact icon. "2" means a
     * 13-character number with the same icon. "3" means any other non-empty text, shown with the
     * clear icon. In mode "3" onClick clears the field; in any other mode it opens the contact
     * picker.
     */
    String imageMode = "1";
    /**
     * Number passed to payment and to the attribution query. onActivityResult sets it to the
     * picked contact's number with all whitespace removed.
     */
    String phoneNumber = "";
    /**
     * Display name of the last picked contact, handed to AttributionCallback through
     * queryPhoneAttribution.
     */
    String contactName = "";
    /**
     * Gate for the six amount buttons: onClick ignores their taps while it is false. It starts
     * false, and onActivityResult sets it false again after each pick.
     */
    boolean amountsEnabled = false;

    boolean pendingFlag = false;
    /**
     * Values the amount taps hand to selectAmount. Each must match one of its case labels;
     * otherwise the tap repaints the buttons but selects and navigates nowhere.
     */
    private int amountTwenty = 20,amountThirty = 30,amountFifty = 50,amountHundred = 100,amountTwoHundred = 200,amountThreeHundred =300;

    @SuppressLint("HandlerLeak")
	Handler handler = new RechargeHandler(this);
    /**
     * Repaints all six buttons first. When amount is 0 they get the white shape with grey text;
     * otherwise they get the red-white shape with red text. It then restyles the button whose
     * value equals amount with selected true, and that call is the one that navigates. Example:
     * selectAmount(50) paints six red buttons, then calls styleAmountButton on the fifty button
     * with 50 and true, which opens payment for 50 when logged in. An amount with no case, such as
     * 40, leaves all six red and opens nothing.
     */
    final void selectAmount(int amount){
        if (amount == 0){
            styleAmountButton(amountTwentyView, R.drawable.shape_corner_white_background2, 0xff777777, 0, false);
            styleAmountButton(amountThirtyView, R.drawable.shape_corner_white_background2, 0xff777777, 0, false);
            styleAmountButton(amountFiftyView, R.drawable.shape_corner_white_background2, 0xff777777, 0, false);
            styleAmountButton(amountHundredView, R.drawable.shape_corner_white_background2, 0xff777777, 0, false);
            styleAmountButton(amountTwoHundredView, R.drawable.shape_corner_white_background2, 0xff777777, 0, false);
            styleAmountButton(amountThreeHundredView, R.drawable.shape_corner_white_background2, 0xff777777, 0, false);
        }
        else{
            styleAmountButton(amountTwentyView, R.drawable.shape_corner_redwhite_background, 0xfff82552, 0, false);
            styleAmountButton(amountThirtyView, R.drawable.shape_corner_redwhite_background, 0xfff82552, 0, false);
            styleAmountButton(amountFiftyView, R.drawable.shape_corner_redwhite_background, 0xfff82552, 0, false);
            styleAmountButton(amountHundredView, R.drawable.shape_corner_redwhite_background, 0xfff82552, 0, false);
            styleAmountButton(amountTwoHundredView, R.drawable.shape_corner_redwhite_background, 0xfff82552, 0, false);
            styleAmountButton(amountThreeHundredView, R.drawable.shape_corner_redwhite_background, 0xfff82552, 0, false);
        }
        // The chosen button gets the same drawable and colour as in the repaint above; selection
        // differs only in the navigation it causes.
        switch (amount) {
            case 20:
                styleAmountButton(amountTwentyView, R.drawable.shape_corner_redwhite_background, 0xfff82552, amount, true);
                break;
            case 30:
                styleAmountButton(amountThirtyView, R.drawable.shape_corner_redwhite_background, 0xfff82552, amount, true);
                break;
            case 50:
                styleAmountButton(amountFiftyView, R.drawable.shape_corner_redwhite_background, 0xfff82552, amount, true);
                break;
            case 100:
                styleAmountButton(amountHundredView, R.drawable.shape_corner_redwhite_background, 0xfff82552, amount, true);
                break;
            case 200:
                styleAmountButton(amountTwoHundredView, R.drawable.shape_corner_redwhite_background, 0xfff82552, amount, true);
                break;
            case 300:
                styleAmountButton(amountThreeHundredView, R.drawable.shape_corner_redwhite_background, 0xfff82552, amount, true);
                break;
        }
    }
    /**
     * 设置金额按钮样式；选中金额时未登录跳转登录界面，已登录进入支付界面
     */
    private void styleAmountButton(TextView amountView, int backgroundRes, int textColor, int amount, boolean selected)
    {
        // The look is applied before the navigation test, so the button is repainted even when a
        // new screen is then opened.
        amountView.setBackgroundResource(backgroundRes);
        amountView.setTextColor(textColor);

        // Only a selected, positive amount navigates: to login without a token, else to payment.
        // The unselected repaint calls from selectAmount never navigate.
        if(selected && amount > 0 && (AppState.userInfo == null || AppState.userInfo.equals("") || AppState.userInfo.get("token") == null || AppState.userInfo.get("token").equals(""))) {
            startActivity( new Intent(RechargeMobilePhoneActivity.this, LoginActivity.class) );
        } else if (selected && amount > 0) {
            // 加载支付界面
            Intent intent = new Intent(RechargeMobilePhoneActivity.this, PayWayStyleActivity.class);
            intent.putExtra("usernumber", phoneNumber);
            intent.putExtra("money", String.valueOf(amount));
            intent.putExtra("much", String.valueOf(amount));
            intent.putExtra("from", "4");
            startActivity(intent);
        }
    }
    /**
     * Must run after setContentView, since every lookup reads the inflated layout. The listeners
     * and the closing selectAmount call need all these fields bound first.
     */
    private void initViews(){
        panicBuyingList = findViewById(R.id.panicbuying_list);
        leftReturnBtn = findViewById(R.id.left_return_btn);
        rightTextBtn = findViewById(R.id.right_text_btn);
        titleText = findViewById(R.id.title_name);
        // The right header text is shown and labelled here; onClick makes it open the record list,
        // or login when there is no token.
        rightTextBtn.setVisibility(View.VISIBLE);
        rightTextBtn.setText(getResources().getString(R.string.the_detailed));
        titleText.setText(getResources().getString(R.string.mobile_phone_recharge));

        theImageBtn = findViewById(R.id.the_image);
        imageView = findViewById(R.id.image);
        phoneEdit = findViewById(R.id.mobile_phone);
        attributionText = findViewById(R.id.the_attribution);
        amountTwentyView = findViewById(R.id.text20);
        amountThirtyView = findViewById(R.id.text30);
        amountFiftyView = findViewById(R.id.text50);
        amountHundredView = findViewById(R.id.text100);
        amountTwoHundredView = findViewById(R.id.text200);
        amountThreeHundredView = findViewById(R.id.text300);

        phoneEdit.addTextChangedListener(new PhoneTextWatcher(this));
        panicBuyingList.getViewTreeObserver().addOnGlobalLayoutListener(new MobileLayoutListener(this));

        leftReturnBtn.setOnClickListener(this);
        rightTextBtn.setOnClickListener(this);
        theImageBtn.setOnClickListener(this);
        amountTwentyView.setOnClickListener(this);
        amountThirtyView.setOnClickListener(this);
        amountFiftyView.setOnClickListener(this);
        amountHundredView.setOnClickListener(this);
        amountTwoHundredView.setOnClickListener(this);
        amountThreeHundredView.setOnClickListener(this);
        // The initial repaint with 0 leaves all buttons grey, selects none and navigates nowhere.
        selectAmount(0);
    }
    /**
     * Opened by the back button rather than finishing the screen. The confirm and cancel actions
     * are separate listener objects, each given this activity.
     */
    public void showOrderDialog(){
        DialogBuilder builder = new DialogBuilder(this);
        builder.setMessage(getResources().getString(R.string.order_dialog_message));
        builder.setPositiveButton(getResources().getString(R.string.order_dialog_btn2), new OrderDialogConfirmListener(this));
        builder.setNegativeButton(getResources().getString(R.string.order_dialog_btn), new OrderDialogCancelListener(this));
        builder.create().show();
    }
    /**
     * Builds the recharge request. phone, money, the logged-in token and the stored longitude and
     * latitude go in first, then the common parameters, then the interface name. Because putAll
     * runs after the first five puts, a common parameter with the same key replaces them, while
     * interface is put last and so always wins. AppState.userInfo must be non-null here, or the
     * token lookup throws. The signed string becomes the RequestTask body, and RechargeCallback
     * receives the task, phone and money to handle the reply.
     */
    public void submitRecharge(String phone,int money,ViewGroup panicList) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("phone", phone);
        params.put("money", money);
        params.put("token", AppState.userInfo.get("token"));
        params.put("lon", AppState.longitude);
        params.put("lat", AppState.latitude);
        params.putAll(CommonParams.getCommonParams());
        params.put("interface", ApiUrls.RECHARGE_API);

        String body = ParamSigner.sign(params);

        final RequestTask requestTask = new RequestTask("", this, panicList, body);
        requestTask.execute(new RechargeCallback(this, requestTask, phone, money));
    }
    /**
     * 号码归属地
     * @param phone
     */
    public void queryPhoneAttribution(String phone,String name) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("phone", phone);
        params.putAll(CommonParams.getCommonParams());
        params.put("interface", ApiUrls.ATTRIBUTION_API);

        String body = ParamSigner.sign(params);

        final RequestTask requestTask = new RequestTask("", this, panicBuyingList , body);
        requestTask.execute(new AttributionCallback(this, requestTask, name));
    }
    /**
     * Each ACTION_DOWN may hide the keyboard and then takes the normal Activity path. Other
     * actions go to the window first and fall back to onTouchEvent when nothing consumes them, the
     * same order the framework uses for them.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev){
        if(ev.getAction() == MotionEvent.ACTION_DOWN){
            View v = getCurrentFocus();
            // Keyboard hiding is skipped while the contact button holds focus, or nothing does.
            if(v != null && v.getId() != R.id.the_image){
                if (KeyboardUtil.shouldHideKeyboard(v, ev)) {
                    KeyboardUtil.hideKeyboard(this,v);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        if(getWindow().superDispatchTouchEvent(ev)){
            return true;
        }
        return onTouchEvent(ev);
    }
    /**
     * Handles the contact picker started from onClick. requestCode is not checked, so any OK
     * result with data is read as a contact URI. The name and _ID come from the first row of the
     * picked contact, and the phone table is then queried for rows with that contact id. Any
     * exception while reading is caught and dropped, keeping whatever fields were already set.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try{
            if (resultCode == RESULT_OK && data != null) {
                ContentResolver contentResolver = getContentResolver();
                Uri contactData = data.getData();
                Cursor cursor = managedQuery(contactData, null, null, null, null);
                cursor.moveToFirst();
                contactName  = cursor.getString(cursor.getColumnIndex(Contacts.DISPLAY_NAME));
                String contactId = cursor.getString(cursor.getColumnIndex(Contacts._ID));
                Cursor phone = contentResolver.query(Phone.CONTENT_URI, null,Phone.CONTACT_ID + " = " + contactId, null, null);
                // Each phone row overwrites phoneNumber and the field, so a contact with several
                // numbers ends with the last row returned. Whitespace is stripped first: "12 34
                // 56" becomes "123456".
                while(phone.moveToNext()) {
                    phoneNumber = phone.getString(phone.getColumnIndex(Phone.NUMBER));
                    phoneNumber = phoneNumber.replaceAll("\\s", "");
                    phoneEdit.setText(phoneNumber);
                }
                phone.close();
                // A new number clears any earlier amount choice: the gate closes and all buttons
                // go back to grey.
                amountsEnabled = false;
                selectAmount(0);
                // The outcome depends on the field length. Exactly 13 characters hides the
                // keyboard, sets mode "2" and queries the attribution, with its text hidden until
                // the reply. Any other non-empty text sets mode "3" with the clear icon and shows
                // the attribution text. Empty text sets mode "1".
                if(phoneEdit.getText().toString().length()==13){
                    phoneEdit.setSelection(phoneEdit.getText().toString().length());
                    imageView.setImageResource(R.drawable.grzx_sjcz);
                    imageMode = "2";
                    KeyboardUtil.hideKeyboard(this,phoneEdit);

                    attributionText.setVisibility(View.INVISIBLE);
                    queryPhoneAttribution(phoneNumber,contactName);
                }else if(phoneEdit.getText() != null && phoneEdit.getText().toString().length()!=0){
                    phoneEdit.setSelection(phoneEdit.getText().toString().length());
                    imageView.setImageResource(R.drawable.close_press);
                    imageMode = "3";
                    attributionText.setVisibility(View.VISIBLE);
                    KeyboardUtil.clearFocus(this,phoneEdit);
                }else{
                    imageView.setImageResource(R.drawable.grzx_sjcz);
                    imageMode = "1";
                    attributionText.setVisibility(View.INVISIBLE);
                }
            }
        }catch(Exception e){}
    }
    /**
     * The header, contact and amount buttons share this handler and are told apart by view id;
     * each handled tap first plays a scale animation on the tapped view.
     */
    @Override
    public void onClick(View v){
        switch (v.getId()){
            case R.id.left_return_btn:
                ViewAnimUtil.scaleView(leftReturnBtn, 0.75f);
                showOrderDialog();
                break;
            case R.id.the_image:
                ViewAnimUtil.scaleView(theImageBtn, 0.8f);
                // Mode "3" turns the button into a clear action. Otherwise the picker opens with
                // request code 0, whose result onActivityResult reads.
                if(imageMode.equals("3")){
                    KeyboardUtil.clearFocus(this,phoneEdit);
                    phoneEdit.setText("");
                }else{
                    Intent contactPicker = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    startActivityForResult(contactPicker, 0);
                }
                break;
            case R.id.text20:
                // Amount taps do nothing while amountsEnabled is false, so no selection or
                // navigation happens before the gate opens.
                if(amountsEnabled){
                    ViewAnimUtil.scaleView(amountTwentyView, 0.95f);
                    selectAmount(amountTwenty);
                }
                break;
            case R.id.text30:
                if(amountsEnabled){
                    ViewAnimUtil.scaleView(amountThirtyView, 0.95f);
                    selectAmount(amountThirty);
                }
                break;
            case R.id.text50:
                if(amountsEnabled){
                    ViewAnimUtil.scaleView(amountFiftyView, 0.95f);
                    selectAmount(amountFifty);
                }
                break;
            case R.id.text100:
                if(amountsEnabled){
                    ViewAnimUtil.scaleView(amountHundredView, 0.95f);
                    selectAmount(amountHundred);
                }
                break;
            case R.id.text200:
                if(amountsEnabled){
                    ViewAnimUtil.scaleView(amountTwoHundredView, 0.95f);
                    selectAmount(amountTwoHundred);
                }
                break;
            case R.id.text300:
                if(amountsEnabled){
                    ViewAnimUtil.scaleView(amountThreeHundredView, 0.95f);
                    selectAmount(amountThreeHundred);
                }
                break;
            case R.id.right_text_btn:
                ViewAnimUtil.scaleView(rightTextBtn, 0.75f);
                // Same login test as styleAmountButton. The record list opens only with a
                // non-empty token and gets from "4", the same value the payment intent uses.
                if (AppState.userInfo == null || AppState.userInfo.equals("") || AppState.userInfo.get("token") == null || AppState.userInfo.get("token").equals("")) {
                    startActivity( new Intent(RechargeMobilePhoneActivity.this, LoginActivity.class) );
                } else {
                    Intent intent = new Intent(this, RechargeRecordListActivity.class);
                    intent.putExtra("from", "4");
                    startActivity(intent);
                }
                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goto_mobilephone_recharge_layout);
        StatusBarUtil.setColor(this, AppState.statusBarColor);
        initViews();
    }
    /**
     * These lifecycle overrides only call super and add no behaviour.
     */
    @Override
    protected void onPause(){
        super.onPause();
    }
    @Override
    protected void onResume(){
        super.onResume();
    }
    @Override
    protected void onStart(){
        super.onStart();
    }
}
