/*
 * Writes debug lines under the tag "zhijian"; a null message logs as "null".
 */
package com.tj.zhijian.util;

import android.util.Log;

/**
 * Debug log of the app.
 */
public class LogUtil {

    public static void debug(String msg) {
        Log.d("zhijian", String.valueOf(msg));
    }
}
