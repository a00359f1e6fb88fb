/*
 * Writes a date text plus a suffix into a text view, working out the time's form from its text.
 */
package com.tj.zhijian.util;

import android.text.TextUtils;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shows the date of a time followed by a word, e.g. "2024-05-01到期".
 */
public class TimeTextUtil {

    /** time is epoch seconds or millis, or a text starting with the date. */
    public static void setTimeText(String time, TextView view, String suffix) {
        String date = time;
        if (TextUtils.isDigitsOnly(time)) {
            long t = Long.parseLong(time);
            // A digits-only text longer than 10 characters is taken as milliseconds; a shorter one
            // is taken as seconds and scaled by 1000. A non-digit text longer than 10 keeps its
            // first 10 characters, and shorter ones show unchanged.
            date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time.length() > 10 ? t : t * 1000L));
        } else if (time.length() > 10) {
            date = time.substring(0, 10);
        }
        view.setText(date + suffix);
    }
}
