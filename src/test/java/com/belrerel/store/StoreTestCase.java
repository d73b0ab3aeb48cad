package com.belrerel.store;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import com.belrerel.store.ui.activity.LoginActivity;
import com.belrerel.store212.R;

import stubs.StoreServer;
import api.ApiUrls;
import appdata.AppState;

/**
 * Base of the tests: a fresh stub server for each test, request tasks run inline, logged out.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StoreTestCase {

	protected StoreServer server;

	@Before
	public void startServer() throws Exception {
		server = StoreServer.start(0, "stubs/server/store-data.txt");
		ApiUrls.SERVER = server.url();
		AppState.userInfo.clear();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs what the main looper has queued (task results, clicks posted by views). */
	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		idle();
		return activity;
	}

	/** Logs in through the login screen, as a user would. */
	protected static void logIn(String phone, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_phone)).setText(phone);
		((EditText) login.findViewById(R.id.login_password)).setText(password);
		login.findViewById(R.id.login_btn).performClick();
		idle();
	}
}
