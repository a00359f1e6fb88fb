package com.qiyukf.unicorn.api;

import android.content.Context;

/**
 * Stand-in for the Qiyu customer-service SDK's entry point (the SDK is not served, and the chat
 * is not rebuilt): opening the chat only records the request.
 */
public class Unicorn {

    /** How many times the chat was asked for, and the title of the last request. */
    public static int openCount;
    public static String lastTitle;

    public static void openServiceActivity(Context context, String title) {
        openCount++;
        lastTitle = title;
    }
}
