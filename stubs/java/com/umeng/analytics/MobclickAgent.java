package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for the Umeng analytics agent (the SDK is not served, and analytics are not rebuilt):
 * it only records the last screen, page and event it was handed.
 */
public class MobclickAgent {

    /** Class name of the last screen resumed, and of the last one paused. */
    public static String lastResumed;
    public static String lastPaused;
    /** The last page started, and the last one ended. */
    public static String lastPageStart;
    public static String lastPageEnd;
    /** The last event id, and its label (null when it had none). */
    public static String lastEventId;
    public static String lastEventLabel;

    public static void onResume(Context context) {
        lastResumed = context.getClass().getName();
    }

    public static void onPause(Context context) {
        lastPaused = context.getClass().getName();
    }

    public static void onPageStart(String page) {
        lastPageStart = page;
    }

    public static void onPageEnd(String page) {
        lastPageEnd = page;
    }

    public static void onEvent(Context context, String eventId) {
        onEvent(context, eventId, null);
    }

    public static void onEvent(Context context, String eventId, String label) {
        lastEventId = eventId;
        lastEventLabel = label;
    }
}
