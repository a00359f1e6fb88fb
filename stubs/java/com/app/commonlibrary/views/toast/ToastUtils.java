package com.app.commonlibrary.views.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for the common library's toast helper (not served).
 */
public class ToastUtils {

    private static Context appContext;
    private static Toast current;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void show(String message) {
        if (current != null) {
            current.cancel();
        }
        current = Toast.makeText(appContext, message, Toast.LENGTH_SHORT);
        current.show();
    }
}
