package com.app.commonlibrary.utils.screen;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Stand-in for the common library's screen style helper (the library is not served): switches
 * the activity's window between full screen and showing the status bar.
 */
public class ScreenStyleUtil {

    public static void setStyle(boolean fullScreen, Activity activity) {
        if (fullScreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
