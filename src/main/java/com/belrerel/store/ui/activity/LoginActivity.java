/*
 * Login screen. It checks the phone and password fields, sends them with the common parameters as
 * a signed request, and on success copies every reply field as a string into AppState.userInfo
 * before closing. The back button closes the screen without sending a request.
 */
package com.belrerel.store.ui.activity;

import java.util.HashMap;
import java.util.Map;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belrerel.store.common.util.ParamSigner;
import com.belrerel.store.common.util.StatusBarUtil;
import com.belrerel.store212.R;

import api.ApiUrls;
import api.CommonParams;
import appdata.AppState;
import callback.RequestCallback;
import task.RequestTask;

/**
 * 登录：手机号和密码，成功后把用户信息存入 AppState.userInfo 并返回
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	EditText phoneEdit;
	EditText passwordEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		StatusBarUtil.setColor(this, AppState.statusBarColor);
		((TextView) findViewById(R.id.title_name)).setText(R.string.login_title);
		phoneEdit = (EditText) findViewById(R.id.login_phone);
		passwordEdit = (EditText) findViewById(R.id.login_password);
		findViewById(R.id.login_btn).setOnClickListener(this);
		findViewById(R.id.left_return_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Any click that is not the back button counts as a login tap.
		if (view.getId() == R.id.left_return_btn) {
			finish();
			return;
		}
		String phone = phoneEdit.getText().toString().trim();
		// The phone is trimmed, but the password is taken exactly as typed, so spaces in it count.
		String password = passwordEdit.getText().toString();
		// Phone is checked before password, so each tap shows at most one of the two toasts.
		if (phone.equals("")) {
			Toast.makeText(this, R.string.login_phone_empty, Toast.LENGTH_SHORT).show();
			return;
		}
		if (password.equals("")) {
			Toast.makeText(this, R.string.login_password_empty, Toast.LENGTH_SHORT).show();
			return;
		}
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("phone", phone);
		params.put("password", password);
		params.putAll(CommonParams.getCommonParams());
		// interface is put last, after the common parameters, so it overrides any key of that name
		// they carry; signing follows once every key is in.
		params.put("interface", ApiUrls.LOGIN);
		RequestTask task = new RequestTask("", this, (ViewGroup) findViewById(R.id.login_layout), ParamSigner.sign(params));
		task.execute(new LoginCallback(task));
	}

	class LoginCallback implements RequestCallback {
		private final RequestTask task;

		LoginCallback(RequestTask task) {
			this.task = task;
		}

		@Override
		public void onSuccess() {
			if (task.resultCode == 1000 && task.resultData != null) {
				// Fields are merged into userInfo without clearing it first, so keys missing from
				// this reply keep their earlier values.
				for (Map.Entry<String, Object> entry : task.resultData.entrySet()) {
					AppState.userInfo.put(entry.getKey(), entry.getValue().toString());
				}
				finish();
			} else {
				// Any code other than 1000 shows the server's message and keeps the screen open.
				Toast.makeText(LoginActivity.this, task.resultMsg, Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onFailure() {
			Toast.makeText(LoginActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
		}
	}
}
