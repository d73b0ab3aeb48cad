/*
 * Builds a fresh map of the parameters sent with every request: the app version, the platform tag
 * and the current Unix time in seconds.
 */
package api;

import java.util.HashMap;
import java.util.Map;

/**
 * 每个请求都带的公共参数
 */
public class CommonParams {

	public static final String APP_VERSION = "2.1.2";

	public static Map<String, String> getCommonParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("version", APP_VERSION);
		params.put("platform", "android");
		// Integer division drops the milliseconds; for example, 12345 ms becomes "12".
		params.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
		return params;
	}
}
