package com.app.commonlibrary.utils;

import android.os.Bundle;

import org.greenrobot.eventbus.EventBus;

/**
 * Stand-in for the common library's event helper (not served): posts a Bundle holding
 * "event_bus_code" on EventBus.
 */
public class EventUtil {

    public static void post(int code) {
        postWithBundle(code, null);
    }

    /** Posts a copy of {@code extras} (may be null) with the code added. */
    public static void postWithBundle(int code, Bundle extras) {
        Bundle event = extras == null ? new Bundle() : new Bundle(extras);
        event.putInt("event_bus_code", code);
        EventBus.getDefault().post(event);
    }
}
