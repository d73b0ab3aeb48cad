/*
 * Checks the launcher list and the login screen under Robolectric. The launcher must start, for
 * each position, the class held at the same index of main.screens. A good login puts a token into
 * AppState.userInfo and finishes the screen. A rejected or incomplete login leaves userInfo empty
 * and shows a toast.
 */
package com.belrerel.store.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import com.belrerel.store.StoreTestCase;
import com.belrerel.store212.R;

import appdata.AppState;

public class LauncherAndLoginTest extends StoreTestCase {

	@Test
	public void launcherListsEntriesAndOpensThem() {
		MainActivity main = open(MainActivity.class, null);
		ListView list = (ListView) main.findViewById(R.id.main_list);
		assertTrue(list.getCount() >= 1);
		assertEquals("登录", list.getItemAtPosition(0));
		// Each position is clicked in turn, and the started intent is compared with main.screens
		// at that index. The screen is then opened with that same intent, so each listed screen
		// also has to get through creation.
		for (int i = 0; i < list.getCount(); i++) {
			shadowOf(list).performItemClick(i);
			Intent next = shadowOf(main).getNextStartedActivity();
			assertEquals(main.screens.get(i).getName(), next.getComponent().getClassName());
			open(main.screens.get(i).asSubclass(android.app.Activity.class), next);
		}
	}

	@Test
	public void logInStoresTheTokenAndReturns() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_phone)).setText("13800138000");
		((EditText) login.findViewById(R.id.login_password)).setText("123456");
		login.findViewById(R.id.login_btn).performClick();
		idle();
		// The expected token is the typed phone number with a tk- prefix, and the screen must
		// finish by itself once the reply arrives.
		assertEquals("tk-13800138000", AppState.userInfo.get("token"));
		assertTrue(login.isFinishing());
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() {
		logIn("13800138000", "wrong");
		assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
		assertTrue(AppState.userInfo.isEmpty());
	}

	@Test
	public void emptyFieldsToastAndSendNothing() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// There is no idle() before this assertion, so the empty-phone toast must appear straight
		// from the click. The missing-password case is checked only after idle().
		login.findViewById(R.id.login_btn).performClick();
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		((EditText) login.findViewById(R.id.login_phone)).setText("13800138000");
		login.findViewById(R.id.login_btn).performClick();
		idle();
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		assertTrue(AppState.userInfo.isEmpty());
	}
}
