/*
 * Formats a position in milliseconds as minutes and seconds, and adds hours only from one hour up.
 */
package com.belrerel.store.sdk.ksyunplayer;

import java.util.Locale;

/**
 * 毫秒转为 mm:ss，满一小时为 h:mm:ss
 */
class TimeFormatter {

    static String formatTime(int timeMs) {
        // Negative input counts as 0. For example, 3725000 ms is 3725 s and gives 1:02:05, while
        // 65000 ms gives 01:05.
        int totalSeconds = Math.max(timeMs, 0) / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
