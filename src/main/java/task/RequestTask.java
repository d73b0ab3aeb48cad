/*
 * Runs one form-encoded POST to ApiUrls.SERVER plus the given path. onPreExecute optionally
 * centers a spinner in parent. doInBackground sends body and returns the UTF-8 reply or null.
 * onPostExecute removes the spinner, parses the JSON and notifies every callback passed to
 * execute. onSuccess means only that code was read, not that the server accepted the request, so
 * callbacks test resultCode themselves.
 */
package task;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONObject;

import android.content.Context;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import api.ApiUrls;
import callback.RequestCallback;

import com.belrerel.store.common.util.ParamSigner;

/**
 * 接口请求：后台 POST 请求体到服务器，主线程填充 resultCode/resultMsg/resultData 后通知回调
 */
public class RequestTask extends AsyncTask<RequestCallback, Void, String> {

	/**
	 * These stay -1, empty and null until a reply parses; a reply without msg leaves an empty
	 * string.
	 */
	public int resultCode = -1;
	public String resultMsg = "";
	public HashMap<String, Object> resultData;

	protected final String url;
	protected final Context context;
	protected final ViewGroup parent;
	protected final String body;
	/**
	 * Replaced by the array given to execute; the empty default means no callbacks are notified if
	 * doInBackground never runs.
	 */
	private RequestCallback[] callbacks = new RequestCallback[0];
	private ProgressBar progressBar;

	public RequestTask(String url, Context context, ViewGroup parent, String body) {
		this.url = url;
		this.context = context;
		this.parent = parent;
		this.body = body;
	}

	@Override
	protected void onPreExecute() {
		if (context != null && parent != null) {
			progressBar = new ProgressBar(context);
			parent.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		}
	}

	@Override
	protected String doInBackground(RequestCallback... params) {
		callbacks = params;
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(ApiUrls.SERVER + url).openConnection();
			// Allows 10 s to connect and 20 s per read before the attempt fails as null.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(20000);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			// Any status other than 200 counts as a failure, and its body is not read.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				bytes.write(buffer, 0, n);
			}
			in.close();
			return bytes.toString("UTF-8");
		} catch (Exception e) {
			// Any exception, including one from a null body, yields null and so leads to
			// onFailure.
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	@Override
	protected void onPostExecute(String result) {
		if (progressBar != null) {
			parent.removeView(progressBar);
		}
		boolean parsed = false;
		if (result != null) {
			try {
				JSONObject json = new JSONObject(result);
				// A missing code or an exception from readData fails the whole reply, even if
				// earlier fields were already set.
				resultCode = json.getInt("code");
				resultMsg = json.optString("msg");
				readData(ParamSigner.toValue(json.opt("data")));
				parsed = true;
			} catch (Exception e) {
				parsed = false;
			}
		}
		for (RequestCallback callback : callbacks) {
			if (parsed) {
				callback.onSuccess();
			} else {
				callback.onFailure();
			}
		}
	}

	/** data 为对象时放入 resultData */
	@SuppressWarnings("unchecked")
	protected void readData(Object data) {
		// Non-object data, such as an array or null, leaves resultData unchanged.
		if (data instanceof HashMap) {
			resultData = (HashMap<String, Object>) data;
		}
	}
}
