package com.growingio.android.sdk.agent;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;

/**
 * Plain stand-in for the GrowingIO analytics SDK's event agent (not served, not rebuilt): every
 * report is a no-op.
 */
public class VdsAgent {

    public static void onClick(Object listener, View view) {
    }

    public static void onCheckedChanged(Object listener, CompoundButton button, boolean checked) {
    }

    public static void onItemClick(Object listener, AdapterView<?> parent, View view, int position, long id) {
    }

    public static void onFragmentResume(Fragment fragment) {
    }

    public static void onFragmentPause(Fragment fragment) {
    }

    public static void onFragmentHiddenChanged(Fragment fragment, boolean hidden) {
    }

    public static void setFragmentUserVisibleHint(Fragment fragment, boolean visible) {
    }

    /** The SDK checks that a call site is the class it instruments; here every class is. */
    public static boolean isRightClass(String owner, String method, String descriptor, String target) {
        return true;
    }

    public static void showDialog(Dialog dialog) {
    }
}
