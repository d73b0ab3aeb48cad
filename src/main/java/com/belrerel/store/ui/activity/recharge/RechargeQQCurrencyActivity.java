/*
 * Lets the user enter a number and pick one of nine fixed denominations, each paired with a
 * product id, then opens login or payment. initViews, run from onCreate, binds nine tiles, each
 * with an amount label and a currency label, and sends taps to onClick. onClick passes an index, a
 * denomination and a product id to selectDenomination. That method repaints all nine tiles and has
 * styleDenominationButton open payment, with the product id as itemId, for the chosen tile. Tile
 * taps act only while amountsEnabled is true, and phoneNumber is the number passed along.
 */
package com.belrerel.store.ui.activity.recharge;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrerel.store.common.util.StatusBarUtil;
import com.belrerel.store.ui.activity.BaseActivity;
import com.belrerel.store.ui.activity.LoginActivity;
import com.belrerel.store.ui.activity.PayWayStyleActivity;
import com.belrerel.store212.R;

import appdata.AppState;
import dialog.DialogUtil.DialogBuilder;
import uiutil.KeyboardUtil;
import viewutil.ViewAnimUtil;

public class RechargeQQCurrencyActivity extends BaseActivity implements View.OnClickListener
{
    private RelativeLayout leftReturnBtn ;
    private TextView rightTextBtn;
    private TextView titleText;

    EditText phoneEdit;
    /**
     * Each index n from 1 to 9 ties amountLayoutn, amountTextn and yuanTextn together. The layout
     * takes the tap and the background, and both labels take the text colour.
     */
    private LinearLayout amountLayout1,amountLayout2,amountLayout3,amountLayout4,amountLayout5,amountLayout6,amountLayout7,amountLayout8,amountLayout9;
    private TextView amountText1,amountText2,amountText3,amountText4,amountText5,amountText6,amountText7,amountText8,amountText9;
    private TextView yuanText1,yuanText2,yuanText3,yuanText4,yuanText5,yuanText6,yuanText7,yuanText8,yuanText9;
    RelativeLayout panicBuyingList;

    String state = "1";
    /**
     * Sent as usernumber with each payment intent and read at the moment of the tap.
     */
    String phoneNumber = "";
    /**
     * Gate checked by every denomination tap. It starts false, so tile taps do nothing until it is
     * true.
     */
    boolean amountsEnabled = false;

    /**
     * Denominations and product ids pair by suffix: tile N sends denominationN with productIdN.
     * For example, tile 3 sends 15 with productId3.
     */
    private int denomination1 = 5,denomination2 = 10,denomination3 = 15,denomination4 = 20,denomination5 = 30,denomination6 = 50,denomination7 = 60,denomination8 = 100,denomination9 = 200;
    private String productId1 = "220614",productId2 = "220615",productId3 = "2203101",productId4 = "220616",productId5 = "220617",productId6 = "220698",productId7 = "2203102",productId8 = "220699",productId9 = "2203100";

    /**
     * First repaints all nine tiles. When denomination is 0 they get the white shape with grey
     * text; otherwise they get the red-white shape with red text. It then restyles tile index as
     * selected with the given denomination and product id, and that call is the one that
     * navigates. An index of 0, or any index outside 1 to 9, matches no case. So the call from
     * initViews with (0, 0, "") only greys every tile. The product id is passed on the unselected
     * repaints too, but there it is not used because selected is false.
     */
    final void selectDenomination(int index,int denomination,String productId){
        if (denomination == 0){
            styleDenominationButton(amountLayout1, amountText1,yuanText1, R.drawable.shape_corner_white_background2, 0xff777777,productId, 0, false);
            styleDenominationButton(amountLayout2, amountText2,yuanText2, R.drawable.shape_corner_white_background2, 0xff777777,productId, 0, false);
            styleDenominationButton(amountLayout3, amountText3,yuanText3, R.drawable.shape_corner_white_background2, 0xff777777,productId, 0, false);
            styleDenominationButton(amountLayout4, amountText4, yuanText4, R.drawable.shape_corner_white_background2, 0xff777777, productId, 0, false);
            styleDenominationButton(amountLayout5, amountText5, yuanText5, R.drawable.shape_corner_white_background2, 0xff777777, productId, 0, false);
            styleDenominationButton(amountLayout6, amountText6,yuanText6, R.drawable.shape_corner_white_background2, 0xff777777,productId, 0, false);
            styleDenominationButton(amountLayout7, amountText7,yuanText7, R.drawable.shape_corner_white_background2, 0xff777777,productId, 0, false);
            styleDenominationButton(amountLayout8, amountText8,yuanText8, R.drawable.shape_corner_white_background2, 0xff777777,productId, 0, false);
            styleDenominationButton(amountLayout9, amountText9,yuanText9, R.drawable.shape_corner_white_background2, 0xff777777,productId, 0, false);
        }
        else{
            styleDenominationButton(amountLayout1, amountText1,yuanText1, R.drawable.shape_corner_redwhite_background, 0xfff82552,productId, 0, false);
            styleDenominationButton(amountLayout2, amountText2,yuanText2, R.drawable.shape_corner_redwhite_background, 0xfff82552,productId, 0, false);
            styleDenominationButton(amountLayout3, amountText3,yuanText3, R.drawable.shape_corner_redwhite_background, 0xfff82552,productId, 0, false);
            styleDenominationButton(amountLayout4, amountText4,yuanText4, R.drawable.shape_corner_redwhite_background, 0xfff82552,productId, 0, false);
            styleDenominationButton(amountLayout5, amountText5,yuanText5, R.drawable.shape_corner_redwhite_background, 0xfff82552,productId, 0, false);
            styleDenominationButton(amountLayout6, amountText6,yuanText6, R.drawable.shape_corner_redwhite_background, 0xfff82552,productId, 0, false);
            styleDenominationButton(amountLayout7, amountText7,yuanText7, R.drawable.shape_corner_redwhite_background, 0xfff82552,productId, 0, false);
            styleDenominationButton(amountLayout8, amountText8,yuanText8, R.drawable.shape_corner_redwhite_background, 0xfff82552,productId, 0, false);
            styleDenominationButton(amountLayout9, amountText9,yuanText9, R.drawable.shape_corner_redwhite_background, 0xfff82552,productId, 0, false);
        }

        // The chosen tile gets the same look as in the repaint above; only the navigation differs.
        switch (index) {
            case 1:
                styleDenominationButton(amountLayout1, amountText1,yuanText1, R.drawable.shape_corner_redwhite_background, 0xfff82552,productId, denomination, true);
                break;
            case 2:
                styleDenominationButton(amountLayout2, amountText2,yuanText2, R.drawable.shape_corner_redwhite_background, 0xfff82552,productId, denomination, true);
                break;
            case 3:
                styleDenominationButton(amountLayout3, amountText3,yuanText3, R.drawable.shape_corner_redwhite_background, 0xfff82552,productId, denomination, true);
                break;
            case 4:
                styleDenominationButton(amountLayout4, amountText4, yuanText4, R.drawable.shape_corner_redwhite_background, 0xfff82552, productId, denomination, true);
                break;
            case 5:
                styleDenominationButton(amountLayout5, amountText5, yuanText5, R.drawable.shape_corner_redwhite_background, 0xfff82552, productId, denomination, true);
                break;
            case 6:
                styleDenominationButton(amountLayout6, amountText6,yuanText6, R.drawable.shape_corner_redwhite_background, 0xfff82552,productId, denomination, true);
                break;
            case 7:
                styleDenominationButton(amountLayout7, amountText7,yuanText7, R.drawable.shape_corner_redwhite_background, 0xfff82552,productId, denomination, true);
                break;
            case 8:
                styleDenominationButton(amountLayout8, amountText8,yuanText8, R.drawable.shape_corner_redwhite_background, 0xfff82552,productId, denomination, true);
                break;
            case 9:
                styleDenominationButton(amountLayout9, amountText9,yuanText9, R.drawable.shape_corner_redwhite_background, 0xfff82552,productId, denomination, true);
                break;
        }
    }
    /**
     * 设置面额按钮样式；选中面额时进入支付界面，未登录则跳转登录界面
     */
    private void styleDenominationButton(LinearLayout amountLayout,TextView amountView,TextView yuanView, int backgroundRes, int textColor,String productId, int denomination, boolean selected)
    {
        amountLayout.setBackgroundResource(backgroundRes);
        amountView.setTextColor(textColor);
        yuanView.setTextColor(textColor);

        if(selected && denomination > 0) {
            if(AppState.userInfo == null || AppState.userInfo.equals("") || AppState.userInfo.get("token") == null || AppState.userInfo.get("token").equals("")) {
                startActivity( new Intent(RechargeQQCurrencyActivity.this, LoginActivity.class) );
            } else {
                // 加载支付界面
                Intent intent = new Intent(RechargeQQCurrencyActivity.this, PayWayStyleActivity.class);
                // Unlike the phone screen, payment here gets itemId with the product id and no
                // much extra; from is "7".
                intent.putExtra("usernumber", phoneNumber);
                intent.putExtra("money", String.valueOf(denomination));
                intent.putExtra("itemId", productId);
                intent.putExtra("from", "7");
                startActivity(intent);
            }
        }
    }
    /**
     * Runs once from onCreate after the layout is set. Every field must be bound before the
     * listeners and the closing selectDenomination call use them.
     */
    private void initViews(){
        panicBuyingList = findViewById(R.id.panicbuying_list);
        leftReturnBtn = findViewById(R.id.left_return_btn);
        rightTextBtn = findViewById(R.id.right_text_btn);
        titleText = findViewById(R.id.title_name);
        rightTextBtn.setVisibility(View.VISIBLE);
        rightTextBtn.setText(getResources().getString(R.string.the_detailed));
        titleText.setText(getResources().getString(R.string.qq_currency_recharge));

        phoneEdit = findViewById(R.id.mobile_phone);
        amountLayout1 = findViewById(R.id.the_text1_lay);
        amountLayout2 = findViewById(R.id.the_text2_lay);
        amountLayout3 = findViewById(R.id.the_text3_lay);
        amountLayout4 = findViewById(R.id.the_text4_lay);
        amountLayout5 = findViewById(R.id.the_text5_lay);
        amountLayout6 = findViewById(R.id.the_text6_lay);
        amountLayout7 = findViewById(R.id.the_text7_lay);
        amountLayout8 = findViewById(R.id.the_text8_lay);
        amountLayout9 = findViewById(R.id.the_text9_lay);
        amountText1 = findViewById(R.id.text1);
        amountText2 = findViewById(R.id.text2);
        amountText3 = findViewById(R.id.text3);
        amountText4 = findViewById(R.id.text4);
        amountText5 = findViewById(R.id.text5);
        amountText6 = findViewById(R.id.text6);
        amountText7 = findViewById(R.id.text7);
        amountText8 = findViewById(R.id.text8);
        amountText9 = findViewById(R.id.text9);
        yuanText1 = findViewById(R.id.text1_yuan);
        yuanText2 = findViewById(R.id.text2_yuan);
        yuanText3 = findViewById(R.id.text3_yuan);
        yuanText4 = findViewById(R.id.text4_yuan);
        yuanText5 = findViewById(R.id.text5_yuan);
        yuanText6 = findViewById(R.id.text6_yuan);
        yuanText7 = findViewById(R.id.text7_yuan);
        yuanText8 = findViewById(R.id.text8_yuan);
        yuanText9 = findViewById(R.id.text9_yuan);

        phoneEdit.addTextChangedListener(new QQPhoneTextWatcher(this));
        panicBuyingList.getViewTreeObserver().addOnGlobalLayoutListener(new QQLayoutListener(this));

        leftReturnBtn.setOnClickListener(this);
        rightTextBtn.setOnClickListener(this);
        amountLayout1.setOnClickListener(this);
        amountLayout2.setOnClickListener(this);
        amountLayout3.setOnClickListener(this);
        amountLayout4.setOnClickListener(this);
        amountLayout5.setOnClickListener(this);
        amountLayout6.setOnClickListener(this);
        amountLayout7.setOnClickListener(this);
        amountLayout8.setOnClickListener(this);
        amountLayout9.setOnClickListener(this);
        // Initial paint: all tiles grey, none selected, no navigation.
        selectDenomination(0,0,"");
    }
    /**
     * Shown when the back button is tapped. Confirm and cancel go to separate listener objects,
     * each built with this activity.
     */
    public void showOrderDialog(){
        DialogBuilder builder = new DialogBuilder(this);
        builder.setMessage(getResources().getString(R.string.order_dialog_message));
        builder.setPositiveButton(getResources().getString(R.string.order_dialog_btn2), new QQOrderConfirmListener(this));
        builder.setNegativeButton(getResources().getString(R.string.order_dialog_btn), new QQOrderCancelListener(this));
        builder.create().show();
    }
    /**
     * Each ACTION_DOWN asks KeyboardUtil whether the touch should hide the keyboard for the
     * focused view, then takes the normal Activity path. Other actions go to the window first and
     * then to onTouchEvent, the same order the framework uses.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev){
        if(ev.getAction() == MotionEvent.ACTION_DOWN){
            View v = getCurrentFocus();
            if(KeyboardUtil.shouldHideKeyboard(v, ev)){
                KeyboardUtil.hideKeyboard(this,v);
            }
            return super.dispatchTouchEvent(ev);
        }
        if(getWindow().superDispatchTouchEvent(ev)){
            return true;
        }
        return onTouchEvent(ev);
    }
    /**
     * The header buttons and the nine tiles share this handler and are told apart by view id. The
     * back and records taps always animate; a tile tap animates and selects only while
     * amountsEnabled is true.
     */
    @Override
    public void onClick(View v){
        switch (v.getId()){
            case R.id.left_return_btn:
                ViewAnimUtil.scaleView(leftReturnBtn, 0.75f);
                showOrderDialog();
                break;
            // Tile n passes index n with denominationN and productIdN; the index decides which
            // tile selectDenomination restyles as selected.
            case R.id.the_text1_lay:
                if(amountsEnabled){
                    ViewAnimUtil.scaleView(amountLayout1, 0.95f);
                    selectDenomination(1,denomination1,productId1);
                }
                break;
            case R.id.the_text2_lay:
                if(amountsEnabled){
                    ViewAnimUtil.scaleView(amountLayout2, 0.95f);
                    selectDenomination(2,denomination2,productId2);
                }
                break;
            case R.id.the_text3_lay:
                if(amountsEnabled){
                    ViewAnimUtil.scaleView(amountLayout3, 0.95f);
                    selectDenomination(3,denomination3,productId3);
                }
                break;
            case R.id.the_text4_lay:
                if(amountsEnabled){
                    ViewAnimUtil.scaleView(amountLayout4, 0.95f);
                    selectDenomination(4,denomination4,productId4);
                }
                break;
            case R.id.the_text5_lay:
                if(amountsEnabled){
                    ViewAnimUtil.scaleView(amountLayout5, 0.95f);
                    selectDenomination(5,denomination5,productId5);
                }
                break;
            case R.id.the_text6_lay:
                if(amountsEnabled){
                    ViewAnimUtil.scaleView(amountLayout6, 0.95f);
                    selectDenomination(6,denomination6,productId6);
                }
                break;
            case R.id.the_text7_lay:
                if(amountsEnabled){
                    ViewAnimUtil.scaleView(amountLayout7, 0.95f);
                    selectDenomination(7,denomination7,productId7);
                }
                break;
            case R.id.the_text8_lay:
                if(amountsEnabled){
                    ViewAnimUtil.scaleView(amountLayout8, 0.95f);
                    selectDenomination(8,denomination8,productId8);
                }
                break;
            case R.id.the_text9_lay:
                if(amountsEnabled){
                    ViewAnimUtil.scaleView(amountLayout9, 0.95f);
                    selectDenomination(9,denomination9,productId9);
                }
                break;
            // The record list opens only with a non-empty token and gets from "7", the same value
            // the payment intent uses.
            case R.id.right_text_btn:
                ViewAnimUtil.scaleView(rightTextBtn, 0.75f);
                if (AppState.userInfo == null || AppState.userInfo.equals("") || AppState.userInfo.get("token") == null || AppState.userInfo.get("token").equals("")) {
                    startActivity( new Intent(RechargeQQCurrencyActivity.this, LoginActivity.class) );
                } else {
                    Intent intent = new Intent(this, RechargeRecordListActivity.class);
                    intent.putExtra("from", "7");
                    startActivity(intent);
                }
                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goto_qqcurrency_recharge_layout);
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
