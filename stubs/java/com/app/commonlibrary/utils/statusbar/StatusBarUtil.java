package com.app.commonlibrary.utils.statusbar;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Stand-in for the common library's status bar helper (the library is not served): sets the
 * window's status bar flags.
 */
public class StatusBarUtil {

    /**
     * @param fullScreen content is laid out under a transparent status bar
     * @param translucent the status bar is translucent
     */
    public static void setStatusBar(Activity activity, boolean fullScreen, boolean translucent) {
        Window window = activity.getWindow();
        if (translucent) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (fullScreen) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    /** Dark status bar icons when {@code dark} is true. */
    public static void setStatusBarMode(boolean dark, Activity activity) {
        setLightMode(dark, activity);
    }

    /** A light status bar (dark icons) when {@code light} is true. */
    public static void setLightMode(boolean light, Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (light) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
