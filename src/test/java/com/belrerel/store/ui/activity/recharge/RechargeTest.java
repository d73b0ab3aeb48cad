/*
 * Exercises the phone, flow, QQ currency and utility recharge screens and their records through
 * Robolectric. Typing a number formats it and starts a carrier lookup, whose reply enables the
 * amount buttons. An amount then starts PayWayStyleActivity with the number, money and item
 * extras, or LoginActivity when nobody is logged in. The helpers open a screen through its
 * launcher entry, read the next started intent, and type or click with idle() afterwards. Further
 * tests cover contact picking, the clear icon, confirm-on-leave dialogs, the utility region picker
 * and orders listed in records by kind.
 */
package com.belrerel.store.ui.activity.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.belrerel.store.StoreTestCase;
import com.belrerel.store.ui.activity.LoginActivity;
import com.belrerel.store.ui.activity.MainActivity;
import com.belrerel.store.ui.activity.PayWayStyleActivity;
import com.belrerel.store212.R;

public class RechargeTest extends StoreTestCase {

	/** Opens a screen from the launcher's entry of that name. */
	static <T extends Activity> T fromLauncher(String entry, Class<T> screen) {
		MainActivity main = open(MainActivity.class, null);
		ListView list = (ListView) main.findViewById(R.id.main_list);
		for (int i = 0; i < list.getCount(); i++) {
			if (list.getItemAtPosition(i).equals(entry)) {
				shadowOf(list).performItemClick(i);
			}
		}
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return open(screen, next);
	}

	/**
	 * Returns the oldest started intent not yet read, or null. The tests use null to show that a
	 * click started nothing.
	 */
	static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	static void type(Activity activity, String text) {
		((EditText) activity.findViewById(R.id.mobile_phone)).setText(text);
		idle();
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void mobileNumberLooksUpTheCarrierAndFiftyOpensPayment() {
		logIn("13800138000", "123456");
		RechargeMobilePhoneActivity mobile = fromLauncher("手机充值", RechargeMobilePhoneActivity.class);
		type(mobile, "13800138000");
		// Eleven digits are shown in 3-4-4 groups separated by spaces. The lookup reply fills
		// the_attribution and makes it visible.
		assertEquals("138 0013 8000", text(mobile, R.id.mobile_phone));
		assertEquals("北京 中国移动", text(mobile, R.id.the_attribution));
		assertEquals(View.VISIBLE, mobile.attributionText.getVisibility());
		click(mobile, R.id.text50);
		Intent pay = next(mobile);
		assertEquals(PayWayStyleActivity.class.getName(), pay.getComponent().getClassName());
		// The payment extra carries the bare digits, without the display spaces.
		assertEquals("13800138000", pay.getStringExtra("usernumber"));
		assertEquals("50", pay.getStringExtra("money"));
	}

	@Test
	public void pickedContactFillsTheNumberAndShowsTheName() {
		RechargeMobilePhoneActivity mobile = fromLauncher("手机充值", RechargeMobilePhoneActivity.class);
		// Two cursors are registered. The contact Uri gives id 7 and a display name, and
		// Phone.CONTENT_URI gives a spaced number. The selection asserted later shows the phone
		// query was filtered by that id.
		Uri contact = Uri.withAppendedPath(Contacts.CONTENT_URI, "7");
		RoboCursor contacts = new RoboCursor();
		contacts.setColumnNames(java.util.Arrays.asList(Contacts._ID, Contacts.DISPLAY_NAME));
		contacts.setResults(new Object[][]{{"7", "张三"}});
		RoboCursor phones = new RoboCursor();
		phones.setColumnNames(java.util.Arrays.asList(Phone.NUMBER));
		phones.setResults(new Object[][]{{"139 0139 0000"}});
		shadowOf(mobile.getContentResolver()).setCursor(contact, contacts);
		shadowOf(mobile.getContentResolver()).setCursor(Phone.CONTENT_URI, phones);

		click(mobile, R.id.the_image);
		Intent picker = next(mobile);
		assertEquals(Intent.ACTION_PICK, picker.getAction());
		// The picker result carries the contact Uri as its data.
		shadowOf(mobile).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(contact));
		idle();
		assertEquals("contact_id = 7", phones.selection);
		assertEquals("139 0139 0000", text(mobile, R.id.mobile_phone));
		// The attribution joins the contact's name with the lookup of the picked number. A
		// complete number sets imageMode 2 and turns amounts on.
		assertEquals("张三 广东 广州 中国移动", text(mobile, R.id.the_attribution));
		assertEquals("2", mobile.imageMode);
		assertTrue(mobile.amountsEnabled);
	}

	@Test
	public void numberFormattingAndCompleteness() {
		RechargeMobilePhoneActivity mobile = open(RechargeMobilePhoneActivity.class, null);
		type(mobile, "1380");
		// Four digits display as three and one ("138 0"). imageMode becomes 3, the prompt asks for
		// 11 digits, and amounts stay off.
		assertEquals("138 0", text(mobile, R.id.mobile_phone));
		assertEquals("3", mobile.imageMode);
		assertEquals("请输入11位手机号码", text(mobile, R.id.the_attribution));
		assertFalse(mobile.amountsEnabled);
		// Thirteen digits are cut to the first eleven, both on screen and in phoneNumber.
		type(mobile, "1380013800099");
		assertEquals("138 0013 8000", text(mobile, R.id.mobile_phone));
		assertEquals("2", mobile.imageMode);
		assertEquals("13800138000", mobile.phoneNumber);
		// the clear icon empties the field
		type(mobile, "13");
		// With a partial number, the_image empties the field instead of opening the contact
		// picker. imageMode 1 and a null next intent show that no activity started.
		click(mobile, R.id.the_image);
		assertEquals("", text(mobile, R.id.mobile_phone));
		assertEquals("1", mobile.imageMode);
		assertNull(next(mobile));
	}

	@Test
	public void amountsAreIgnoredUntilTheLookupEnablesThem() {
		logIn("13800138000", "123456");
		RechargeMobilePhoneActivity mobile = open(RechargeMobilePhoneActivity.class, null);
		// Amount clicks do nothing before any number is typed, and also with a seven-digit partial
		// one.
		click(mobile, R.id.text50);
		type(mobile, "1380013");
		click(mobile, R.id.text50);
		assertNull(next(mobile));
		// a number of no known carrier: the server's message, amounts stay off
		type(mobile, "17700000000");
		assertEquals("无法识别的号码", ShadowToast.getTextOfLatestToast());
		click(mobile, R.id.text50);
		assertNull(next(mobile));
	}

	@Test
	public void repaintsNeverNavigate() {
		RechargeMobilePhoneActivity mobile = fromLauncher("手机充值", RechargeMobilePhoneActivity.class);
		type(mobile, "13800138000");
		// Calling selectAmount directly after a valid number only repaints the amounts, so no
		// payment intent may follow.
		mobile.selectAmount(0);
		assertNull(next(mobile));
		RechargeFlowActivity flow = fromLauncher("流量充值", RechargeFlowActivity.class);
		// Typing a valid number on the flow screen must not start anything by itself either.
		type(flow, "13800138000");
		assertNull(next(flow));
		// a chosen package still asks a logged-out user to log in
		click(flow, R.id.the_text1_lay);
		assertEquals(LoginActivity.class.getName(), next(flow).getComponent().getClassName());
	}

	/** The text colour of the first amount: grey while off, red once a valid number turns amounts on. */
	static int look(Activity activity, String number) {
		type(activity, number);
		// On the phone screen the first amount is text20, while the flow and QQ screens use text1.
		int id = activity instanceof RechargeMobilePhoneActivity ? R.id.text20 : R.id.text1;
		return ((TextView) activity.findViewById(id)).getCurrentTextColor();
	}

	@Test
	public void amountsLookEnabledOnceTheNumberIsValid() {
		Activity[] screens = {open(RechargeMobilePhoneActivity.class, null), open(RechargeFlowActivity.class, null),
				open(RechargeQQCurrencyActivity.class, null)};
		for (Activity screen : screens) {
			// Each screen is checked grey, then red, then grey again: empty field, valid number,
			// empty field. Clearing after a valid number must turn the amounts off again.
			assertEquals(0xff777777, look(screen, ""));
			assertEquals(0xfff82552, look(screen, "13800138000"));
			assertEquals(0xff777777, look(screen, ""));
		}
	}

	@Test
	public void detailsNeedLoginAndBackAsksBeforeLeaving() {
		RechargeMobilePhoneActivity mobile = open(RechargeMobilePhoneActivity.class, null);
		// Logged out, the records button leads to LoginActivity. After logIn, the same button
		// opens RechargeRecordListActivity with from 4, the kind the phone orders are listed
		// under.
		click(mobile, R.id.right_text_btn);
		assertEquals(LoginActivity.class.getName(), next(mobile).getComponent().getClassName());
		logIn("13800138000", "123456");
		click(mobile, R.id.right_text_btn);
		Intent records = next(mobile);
		assertEquals(RechargeRecordListActivity.class.getName(), records.getComponent().getClassName());
		assertEquals("4", records.getStringExtra("from"));

		click(mobile, R.id.left_return_btn);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// On the phone screen the negative button, checked here by its label, keeps the user on
		// the screen. A later positive click finishes it.
		assertEquals("再想想", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(mobile.isFinishing());
		click(mobile, R.id.left_return_btn);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(mobile.isFinishing());
	}

	@Test
	public void flowBackLeavesWithTheSameLabels() {
		RechargeFlowActivity flow = open(RechargeFlowActivity.class, null);
		click(flow, R.id.left_return_btn);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// On the flow screen the negative button is the one that leaves, so pressing it finishes
		// the screen.
		assertEquals("离开", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(flow.isFinishing());
	}

	@Test
	public void qqNumberEnablesDenominationsThatOpenPayment() {
		logIn("13800138000", "123456");
		RechargeQQCurrencyActivity qq = fromLauncher("Q币充值", RechargeQQCurrencyActivity.class);
		// Before a QQ number is typed, the denomination click starts nothing. With a five-digit
		// number, the third denomination opens payment with money 15 and itemId 2203101.
		click(qq, R.id.the_text3_lay);
		assertNull(next(qq));
		type(qq, "10001");
		click(qq, R.id.the_text3_lay);
		Intent pay = next(qq);
		assertEquals(PayWayStyleActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("10001", pay.getStringExtra("usernumber"));
		assertEquals("15", pay.getStringExtra("money"));
		assertEquals("2203101", pay.getStringExtra("itemId"));
	}

	@Test
	public void flowNumberLooksUpAndPackageOpensPayment() {
		logIn("13800138000", "123456");
		RechargeFlowActivity flow = fromLauncher("流量充值", RechargeFlowActivity.class);
		type(flow, "18620001234");
		assertEquals("上海 中国联通", text(flow, R.id.the_attribution));
		// The flow screen's third package passes money 20 and much 300M to payment, together with
		// the bare number.
		click(flow, R.id.the_text3_lay);
		Intent pay = next(flow);
		assertEquals(PayWayStyleActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("18620001234", pay.getStringExtra("usernumber"));
		assertEquals("20", pay.getStringExtra("money"));
		assertEquals("300M", pay.getStringExtra("much"));
	}

	@Test
	public void hydropowerNeedsARegionThenOpensEachBill() {
		RechargeHydropowerActivity hydro = fromLauncher("水电燃气", RechargeHydropowerActivity.class);
		// Without a chosen region, the water row only shows a toast and starts no bill screen.
		click(hydro, R.id.the_water_cost_lay);
		assertEquals("请选择所在地区！", ShadowToast.getTextOfLatestToast());
		assertNull(next(hydro));

		click(hydro, R.id.select_title_layout);
		// The region picker is read as the application's latest popup. Province position 19 and
		// city position 1, once confirmed, must show as the region text in select.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView provinces = (ListView) popup.getContentView().findViewById(R.id.city_picker_province);
		provinces.performItemClick(null, 19, 19);
		ListView cities = (ListView) popup.getContentView().findViewById(R.id.city_picker_city);
		cities.performItemClick(null, 1, 1);
		popup.getContentView().findViewById(R.id.city_picker_confirm).performClick();
		idle();
		assertEquals("广东省 深圳市", text(hydro, R.id.select));

		int[] rows = {R.id.the_water_cost_lay, R.id.the_electric_cost_lay, R.id.the_gas_cost_lay};
		// The water, electricity and gas rows pass type 1, 2 and 3 in that order, with the chosen
		// province and city. The second is also opened to check its title and region line.
		for (int i = 0; i < 3; i++) {
			click(hydro, rows[i]);
			Intent cost = next(hydro);
			assertEquals(RechargeWaterCostActivity.class.getName(), cost.getComponent().getClassName());
			assertEquals("广东省", cost.getStringExtra("province"));
			assertEquals("深圳市", cost.getStringExtra("city"));
			assertEquals(String.valueOf(i + 1), cost.getStringExtra("type"));
			if (i == 1) {
				RechargeWaterCostActivity screen = open(RechargeWaterCostActivity.class, cost);
				assertEquals("电费", text(screen, R.id.title_name));
				assertEquals("缴费地区：广东省 深圳市", text(screen, R.id.recharge_cost_region));
			}
		}
	}

	@Test
	public void placedOrdersShowInTheRecordsOfTheirKind() {
		logIn("13800138000", "123456");
		RechargeMobilePhoneActivity mobile = open(RechargeMobilePhoneActivity.class, null);
		// submitRecharge and submitFlowOrder are called directly with each screen's
		// panicBuyingList, placing orders without the payment screen.
		mobile.submitRecharge("13800138000", 50, mobile.panicBuyingList);
		idle();
		assertEquals("已为 13800138000 下单 50 元", ShadowToast.getTextOfLatestToast());
		RechargeFlowActivity flow = open(RechargeFlowActivity.class, null);
		flow.submitFlowOrder("13800138000", "300M", 20, flow.panicBuyingList);
		idle();

		// Kinds 4, 5 and 7 must each list exactly one record. Kind 7, a QQ order for 10001, is not
		// placed here, so it is expected on the server already for this user.
		String[][] expected = {{"4", "13800138000", "50 元"}, {"5", "13800138000", "20 元"}, {"7", "10001", "10 元"}};
		for (String[] kind : expected) {
			RechargeRecordListActivity records = open(RechargeRecordListActivity.class,
					new Intent().putExtra("from", kind[0]));
			assertEquals(1, records.recordList.getAdapter().getCount());
			java.util.Map<?, ?> row = (java.util.Map<?, ?>) records.recordList.getAdapter().getItem(0);
			assertEquals(kind[1], row.get("phone"));
			assertEquals(kind[2], row.get("money"));
		}
	}

	@Test
	public void aTouchWithNothingFocusedReachesTheScreen() {
		Activity[] screens = {open(RechargeMobilePhoneActivity.class, null), open(RechargeFlowActivity.class, null)};
		for (Activity screen : screens) {
			// Focus is cleared first so the touch arrives with nothing focused. A down event must
			// then leave the screen open, and it must not throw.
			screen.findViewById(R.id.mobile_phone).clearFocus();
			assertNull(screen.getCurrentFocus());
			screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
			assertFalse(screen.isFinishing());
		}
	}
}
