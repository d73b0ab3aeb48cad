/*
 * Formats a Unix timestamp in seconds as a date and time string using the China locale, and falls
 * back to the input text when it cannot.
 */
package com.belrerel.store.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化
 */
public class TimeUtil {

	/** Unix 秒转为 yyyy-MM-dd HH:mm，无法解析时原样返回 */
	public static String formatTime(String seconds) {
		try {
			// Seconds times 1000 gives the milliseconds Date expects, and whitespace is trimmed
			// first. A null input throws here, is caught, and is returned as null.
			long time = Long.parseLong(seconds.trim()) * 1000L;
			return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
		} catch (Exception e) {
			return seconds;
		}
	}
}
