package com.tj.zhijian.util;

/**
 * Time checks.
 */
public class TimeUtils {

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /** True when more than a day has passed since the given time. */
    public static boolean isExpired(long timeMillis) {
        return System.currentTimeMillis() - timeMillis > DAY_MILLIS;
    }
}
