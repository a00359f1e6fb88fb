package com.growingio.android.sdk.collection;

/**
 * Plain stand-in for the GrowingIO analytics SDK's entry point (not served, not rebuilt).
 */
public class GrowingIO {

    private static GrowingIO instance = new GrowingIO();

    public static GrowingIO getInstance() {
        return instance;
    }

    /**
     * The id is dropped here, whereas the GrowingIO SDK attaches it to the events it reports
     * afterwards.
     */
    public void setUserId(String userId) {
    }
}
