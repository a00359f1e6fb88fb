package com.qiyukf.unicorn.api;

import android.content.Context;

/**
 * Plain stand-in for the Qiyu customer-service SDK's entry point (not served, the chat not
 * rebuilt): opening the chat is a no-op.
 */
public class Unicorn {

    public static void openServiceActivity(Context context, String title) {
    }
}
