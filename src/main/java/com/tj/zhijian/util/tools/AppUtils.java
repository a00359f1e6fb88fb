/*
 * Static helpers used across screens. Login state is the presence of a stored "app_cookies" text,
 * and checkLogin either runs a callback or sends the user to LoginActivity. Screens are opened
 * through start, which adds the new-task flag for non-Activity contexts; DialogUtil also uses it.
 * The rest read device or package facts and adjust text views.
 */
package com.tj.zhijian.util.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.qiyukf.unicorn.api.Unicorn;
import com.tj.zhijian.R;
import com.tj.zhijian.config.AppConfig;
import com.tj.zhijian.ui.activity.LoginActivity;

import java.util.Arrays;

/**
 * App helpers: login state and guard, pages to open, device facts and text styling.
 */
public class AppUtils {

    /** Runs once the user is logged in. */
    public interface LoginCallback {
        void onLoggedIn();
    }

    /** True while a login token is stored. */
    public static boolean isUserLoggedIn(Context context) {
        // getValue returns the default when nothing, or a non-String, is stored under the key, so
        // both count as logged out.
        return !TextUtils.isEmpty(SharedPrefsUtil.getValue(context, "app_cookies", ""));
    }

    /** Runs the callback when logged in, else opens the login screen. */
    public static void checkLogin(Context context, LoginCallback callback) {
        if (isUserLoggedIn(context)) {
            // When the user is not logged in, the callback is not kept and does not run after the
            // login screen finishes.
            callback.onLoggedIn();
        } else {
            start(context, new Intent(context, LoginActivity.class));
        }
    }

    public static void openWebPage(Context context, String url) {
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    static void start(Context context, Intent intent) {
        // Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK makes
        // startActivity throw.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openOnlineService(Context context) {
        Unicorn.openServiceActivity(context, context.getString(R.string.data_online_service));
    }

    public static String getChannel(Context context) {
        return AppConfig.channelName;
    }

    public static String getVersionName(Context context) {
        try {
            // A missing package gives an empty text instead of an exception.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The device id (the IMEI needs a permission the app does not ask for). */
    public static String getImei(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static boolean isNightMode(Context context) {
        return SharedPrefsUtil.getValue(context, "is_night", false);
    }

    /** Numbers in a condensed bold face. */
    public static void setNumberTypeface(TextView view, Context context) {
        view.setTypeface(Typeface.create("sans-serif-condensed", Typeface.BOLD));
    }

    /** Keeps emoji and other symbols out of the field. */
    public static void setupEditText(EditText editText) {
        // The existing filters are copied and kept, with the new one appended last, so limits
        // already set on the field still apply.
        InputFilter[] filters = Arrays.copyOf(editText.getFilters(), editText.getFilters().length + 1);
        filters[filters.length - 1] = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder kept = new StringBuilder();
                for (int i = start; i < end; i++) {
                    int type = Character.getType(source.charAt(i));
                    // Characters outside the Basic Multilingual Plane arrive as surrogate halves
                    // and are dropped, as are characters of type OTHER_SYMBOL. For example, typing
                    // a, an emoji, then b keeps "ab".
                    if (type != Character.SURROGATE && type != Character.OTHER_SYMBOL) {
                        kept.append(source.charAt(i));
                    }
                }
                // Returning null accepts the input unchanged, while a shorter text replaces the
                // typed range.
                return kept.length() == end - start ? null : kept;
            }
        };
        editText.setFilters(filters);
    }

    public static void showCloseResultDialog(Context context, String money, String num, String productName) {
        // The format's placeholders are filled as product name, number, then money, not in
        // parameter order.
        DialogUtil.showNotice(context, context.getString(R.string.data_close_result_title),
                context.getString(R.string.data_close_result, productName, num, money));
    }
}
