package com.app.commonlibrary.utils;

import android.os.Bundle;

import org.greenrobot.eventbus.EventBus;

/**
 * Stand-in for the common library's event helper (the library is not served): posts a Bundle on
 * the default EventBus whose int "event_bus_code" names the event, which is what the app's
 * BaseActivity and CommonFragment read.
 */
public class EventUtil {

    public static final String KEY_CODE = "event_bus_code";

    public static void post(int code) {
        postWithBundle(code, null);
    }

    /** Posts a copy of {@code extras} (may be null) with the code added. */
    public static void postWithBundle(int code, Bundle extras) {
        Bundle event = extras == null ? new Bundle() : new Bundle(extras);
        event.putInt(KEY_CODE, code);
        EventBus.getDefault().post(event);
    }
}
