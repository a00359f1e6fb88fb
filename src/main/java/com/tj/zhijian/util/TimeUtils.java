/*
 * Tells whether a millisecond time falls on the current calendar day by comparing year and day of
 * year in the default time zone. For example, a stamp from yesterday gives false.
 */
package com.tj.zhijian.util;

import java.util.Calendar;

/**
 * Time checks.
 */
public class TimeUtils {

    /**
     * True when the time falls on today, i.e. today's once-a-day showing is used up. A time of 0
     * (never stamped) is not expired.
     */
    public static boolean isExpired(long timeMillis) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(timeMillis);
        Calendar now = Calendar.getInstance();
        return then.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }
}
