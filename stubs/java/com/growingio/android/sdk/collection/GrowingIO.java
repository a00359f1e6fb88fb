package com.growingio.android.sdk.collection;

/**
 * Stand-in for the GrowingIO analytics SDK's entry point (the SDK is not served, and analytics
 * are not rebuilt): it only records the user id it was handed.
 */
public class GrowingIO {

    private static final GrowingIO INSTANCE = new GrowingIO();

    /** The last user id set. */
    public static String lastUserId;

    public static GrowingIO getInstance() {
        return INSTANCE;
    }

    public void setUserId(String userId) {
        lastUserId = userId;
    }
}
