/*
 * Turns epoch-second texts into date texts in the device's time zone with Locale.CHINA. Null,
 * empty or non-digit texts such as "-5" or "12:30" come back unchanged.
 */
package com.tj.zhijian.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats times given as epoch seconds.
 */
public class DateUtil {

    /** "yyyy-MM-dd HH:mm" of epoch seconds; any other text is returned as it is. */
    public static String formatDateTime(String raw) {
        return format(raw, "yyyy-MM-dd HH:mm");
    }

    /** "HH:mm" of epoch seconds. */
    public static String formatHourMinute(String epochSeconds) {
        return format(epochSeconds, "HH:mm");
    }

    private static String format(String seconds, String pattern) {
        if (TextUtils.isEmpty(seconds) || !TextUtils.isDigitsOnly(seconds)) {
            return seconds;
        }
        // Seconds are scaled to milliseconds for Date, e.g. "60" becomes 60000 ms.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(Long.parseLong(seconds) * 1000L));
    }
}
