package com.growingio.android.sdk.agent;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;

/**
 * Stand-in for the GrowingIO analytics SDK's event agent (the SDK is not served, and analytics
 * are not rebuilt): it only records the last event it was handed.
 */
public class VdsAgent {

    /** The last event reported, e.g. "onClick". */
    public static String lastEvent;
    /** The view, fragment or dialog of the last event. */
    public static Object lastTarget;

    private static void record(String event, Object target) {
        lastEvent = event;
        lastTarget = target;
    }

    public static void onClick(Object listener, View view) {
        record("onClick", view);
    }

    public static void onCheckedChanged(Object listener, CompoundButton button, boolean checked) {
        record("onCheckedChanged", button);
    }

    public static void onItemClick(Object listener, AdapterView<?> parent, View view, int position, long id) {
        record("onItemClick", view);
    }

    public static void onFragmentResume(Fragment fragment) {
        record("onFragmentResume", fragment);
    }

    public static void onFragmentPause(Fragment fragment) {
        record("onFragmentPause", fragment);
    }

    public static void onFragmentHiddenChanged(Fragment fragment, boolean hidden) {
        record("onFragmentHiddenChanged", fragment);
    }

    public static void setFragmentUserVisibleHint(Fragment fragment, boolean visible) {
        record("setFragmentUserVisibleHint", fragment);
    }

    /** The SDK checks that a call site is the class it instruments; here every class is. */
    public static boolean isRightClass(String owner, String method, String descriptor, String target) {
        return true;
    }

    public static void showDialog(Dialog dialog) {
        record("showDialog", dialog);
    }
}
