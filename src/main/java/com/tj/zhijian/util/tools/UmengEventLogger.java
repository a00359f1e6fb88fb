/*
 * Sends analytics events to MobclickAgent by the id each UmengEnum value supplies, optionally with
 * a label text.
 */
package com.tj.zhijian.util.tools;

import android.content.Context;

import com.tj.zhijian.entity.UmengEnum;
import com.umeng.analytics.MobclickAgent;

/**
 * Reports the app's analytics events.
 */
public class UmengEventLogger {

    public static void onEvent(Context context, UmengEnum event) {
        MobclickAgent.onEvent(context, event.getEventId());
    }

    public static void onEventWithLabel(Context context, UmengEnum event, String label) {
        MobclickAgent.onEvent(context, event.getEventId(), label);
    }
}
