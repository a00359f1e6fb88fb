package com.umeng.analytics;

import android.content.Context;

/**
 * Plain stand-in for the Umeng analytics agent (not served, not rebuilt): every report is a no-op.
 */
public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }
}
