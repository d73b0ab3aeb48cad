/*
 * Sends signed login requests through RequestTask to the stub server and checks where outcomes
 * land. Any server reply, whether accepted or refused, reaches onSuccess with its result code, and
 * a dead server reaches onFailure. The callbacks append to the shared calls buffer, which the
 * assertions read once send has returned.
 */
package com.belrerel.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import com.belrerel.store.common.util.ParamSigner;

import api.ApiUrls;
import api.CommonParams;
import callback.RequestCallback;
import task.RequestTask;

public class RequestRulesTest extends StoreTestCase {

	final StringBuilder calls = new StringBuilder();

	/**
	 * send returns only after idle() has run the queued result, so the callback has already
	 * written to calls by then.
	 */
	RequestTask send(String body) {
		final RequestTask task = new RequestTask("", null, null, body);
		task.execute(new RequestCallback() {
			public void onSuccess() {
				calls.append("success ").append(task.resultCode);
			}

			public void onFailure() {
				calls.append("failure");
			}
		});
		idle();
		return task;
	}

	static Map<String, Object> loginParams(String password) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("phone", "13800138000");
		params.put("password", password);
		// Common parameters and the interface name join the map before ParamSigner.sign receives
		// it.
		params.putAll(CommonParams.getCommonParams());
		params.put("interface", ApiUrls.LOGIN);
		return params;
	}

	@Test
	public void signatureIsWhatTheServerChecks() {
		// values that need encoding still sign as the server reads them: past the check, wrong password
		String body = ParamSigner.sign(loginParams("a b&c=d"));
		send(body);
		// a tampered value no longer matches: refused, yet a response came
		RequestTask task = send(body.replace("13800138000", "13800138001"));
		// Both requests got answers: 1003 for the wrong password, then 1004 for the altered body.
		assertEquals("success 1003success 1004", calls.toString());
		assertEquals("签名错误", task.resultMsg);
	}

	@Test
	public void refusedRequestReachesOnSuccessWithItsCode() {
		RequestTask task = send(ParamSigner.sign(loginParams("wrong")));
		assertEquals("success 1003", calls.toString());
		assertNotEquals(1000, task.resultCode);
	}

	@Test
	public void acceptedRequestFillsResultData() {
		RequestTask task = send(ParamSigner.sign(loginParams("123456")));
		assertEquals("success 1000", calls.toString());
		assertEquals("tk-13800138000", task.resultData.get("token"));
	}

	@Test
	public void deadServerReachesOnFailure() {
		server.stop();
		send(ParamSigner.sign(loginParams("123456")));
		// With the server stopped, the buffer holds only the failure entry, with no success entry
		// before it.
		assertTrue(calls.toString().equals("failure"));
	}
}
