/*
 * Signs request parameters and turns JSON replies into maps and lists. sign sorts the parameters
 * by key, builds both the plain string and the URL-encoded body, and appends the MD5 hex of the
 * plain string as sign. parseMap and toValue turn JSON objects into HashMaps, arrays into
 * ArrayLists and every other value into a string, which is why the adapters read values with
 * String.valueOf or a cast to String.
 */
package com.belrerel.store.common.util;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

import callback.RequestCallback;

/**
 * 请求参数签名与 JSON 解析
 */
public class ParamSigner {

	/** 与服务器约定的应用密钥 */
	static final String APP_KEY = "belrerel-store-212";

	/**
	 * 返回请求体：全部参数加上 sign（按键排序的 key=value& 串末尾接 key=应用密钥，取 MD5），URL 编码
	 */
	public static String sign(Map<String, ?> params) {
		TreeMap<String, String> sorted = new TreeMap<String, String>();
		for (Map.Entry<String, ?> entry : params.entrySet()) {
			// Null values are signed as empty strings, and the TreeMap orders the keys. For
			// example, {b=2, a=1} gives the plain string a=1&b=2& followed by key= and the app
			// key.
			sorted.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue().toString());
		}
		StringBuilder plain = new StringBuilder();
		StringBuilder body = new StringBuilder();
		try {
			for (Map.Entry<String, String> entry : sorted.entrySet()) {
				// The hashed string uses the raw values, while the body carries the URL-encoded
				// ones.
				plain.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
				body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(entry.getValue(), "UTF-8")).append('&');
			}
			plain.append("key=").append(APP_KEY);
			body.append("sign=").append(md5(plain.toString()));
		} catch (Exception e) {
			// Checked exceptions from encoding or hashing are rethrown as unchecked.
			throw new IllegalStateException(e);
		}
		return body.toString();
	}

	static String md5(String text) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
		StringBuilder hex = new StringBuilder();
		for (byte b : digest) {
			// Masking with 0xff keeps each byte non-negative, so it prints as two lowercase hex
			// digits; byte -1 gives "ff", and the 16 digest bytes give 32 characters.
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}

	/**
	 * JSON 对象转为 HashMap，无法解析时通知回调的 onFailure 并返回 null
	 */
	public static HashMap parseMap(String json, RequestCallback callback) {
		try {
			// Only an object parses at the top level; a JSON array or malformed text goes to
			// onFailure.
			return toItem(new JSONObject(json));
		} catch (Exception e) {
			// The callback is optional; when it is null, a parse failure only returns null.
			if (callback != null) {
				callback.onFailure();
			}
			return null;
		}
	}

	/** 对象转为 HashMap，数组转为 ArrayList，其余转为字符串 */
	public static Object toValue(Object value) {
		if (value instanceof JSONObject) {
			return toItem((JSONObject) value);
		}
		if (value instanceof JSONArray) {
			JSONArray array = (JSONArray) value;
			ArrayList<Object> list = new ArrayList<Object>();
			for (int i = 0; i < array.length(); i++) {
				list.add(toValue(array.opt(i)));
			}
			return list;
		}
		// JSON null and Java null both become "", while numbers and booleans become their text;
		// for example, 12.5 becomes "12.5".
		return value == null || value == JSONObject.NULL ? "" : value.toString();
	}

	static HashMap<String, Object> toItem(JSONObject object) {
		HashMap<String, Object> item = new HashMap<String, Object>();
		Iterator<String> keys = object.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			item.put(key, toValue(object.opt(key)));
		}
		return item;
	}
}
