/*
 * Checks whether the app may draw over other apps and opens settings screens scoped to this
 * package by a package: URI. No new-task flag is added, so callers pass an Activity context.
 */
package com.tj.zhijian.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * The floating-window permission: the check and the settings pages that grant it.
 */
public class PermissionUtil {

    public static boolean hasFloatPermission(Context context) {
        // Before API 23 the permission is granted at install, so the check returns true without
        // calling canDrawOverlays, which exists only from API 23.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    /** The app's own settings page, where some makers place the permission. */
    public static void openManufacturerPermissionPage(Context context) {
        open(context, Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
    }

    public static void openPermissionSettings(Context context) {
        open(context, Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
    }

    private static void open(Context context, String action) {
        context.startActivity(new Intent(action, Uri.parse("package:" + context.getPackageName())));
    }
}
