package com.app.commonlibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

/**
 * Stand-in for the common library's click and screen helper (the library is not served):
 * fast-click guards and dp/px conversions.
 */
public class ClickUtil {

    private static long lastClickTime;

    /** True when the last accepted click was less than {@code interval} ms ago; else the click is taken. */
    public static synchronized boolean isFastClickWithin(long interval) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < interval) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static boolean isFastClick() {
        return isFastClickWithin(500);
    }

    public static boolean isFastDoubleClick() {
        return isFastClickWithin(800);
    }

    /** Forgets the last click, so the first tap on the next screen is taken. */
    public static synchronized void release(Activity activity) {
        lastClickTime = 0;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int px2dp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
