/*
 * Wraps PopupWindow with settings fixed by PopupBuilder and optional dimming of the activity
 * behind it. Both show methods display the popup first and then dim; dimming saves the activity
 * window's current alpha and sets 0.5, and dismiss puts the saved value back. dimmedWindow both
 * remembers which window was dimmed and marks dimming as active, so a second show before dismiss
 * does not overwrite the saved alpha.
 */
package com.tj.zhijian.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A PopupWindow set up by {@link PopupBuilder}, shown at the bottom of an activity or below an anchor;
 * with background dimming, the activity's window is dimmed while it shows.
 */
public class SimplePopup extends PopupWindow {

    private boolean backgroundDim;
    private Window dimmedWindow;
    private float windowAlpha;

    /**
     * Private: instances come only from PopupBuilder.build.
     */
    private SimplePopup(PopupBuilder builder) {
        super(builder.context);
        setContentView(builder.contentView);
        setWidth(builder.width);
        setHeight(builder.height);
        setFocusable(builder.focusable);
        setOutsideTouchable(builder.outsideTouchable);
        // A background lets a touch outside dismiss the popup.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        backgroundDim = builder.backgroundDim;
    }

    /**
     * Shows the popup along the bottom of the activity's window.
     */
    public void show(Activity activity) {
        // Gravity.BOTTOM with zero offsets puts the popup against the bottom edge of the
        // activity's window.
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        dimBehind(activity);
    }

    public void showAsDropDown(Activity activity, View anchor) {
        // Placed below the anchor by PopupWindow; the activity is needed only for dimming.
        showAsDropDown(anchor);
        dimBehind(activity);
    }

    @Override
    public void dismiss() {
        // The popup goes first, then the window alpha is restored only if this popup dimmed it.
        super.dismiss();
        if (dimmedWindow != null) {
            setWindowAlpha(dimmedWindow, windowAlpha);
            dimmedWindow = null;
        }
    }

    private void dimBehind(Activity activity) {
        if (backgroundDim && dimmedWindow == null) {
            dimmedWindow = activity.getWindow();
            // Read before changing it, so dismiss restores whatever alpha the window had instead
            // of assuming 1.
            windowAlpha = dimmedWindow.getAttributes().alpha;
            setWindowAlpha(dimmedWindow, 0.5f);
        }
    }

    private static void setWindowAlpha(Window window, float alpha) {
        // The attributes must be passed back through setAttributes for the new alpha to take
        // effect.
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = alpha;
        window.setAttributes(params);
    }

    /**
     * Fluent settings of a {@link SimplePopup}: content, size, focus, dimming and outside touches.
     */
    public static class PopupBuilder {

        private Context context;
        private View contentView;
        /**
         * Width and height default to WRAP_CONTENT; focus, dimming and outside touches default to
         * false.
         */
        private int width = WindowManager.LayoutParams.WRAP_CONTENT;
        private int height = WindowManager.LayoutParams.WRAP_CONTENT;
        private boolean focusable;
        private boolean backgroundDim;
        private boolean outsideTouchable;

        public PopupBuilder(Context context) {
            this.context = context;
        }

        public PopupBuilder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public PopupBuilder setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public PopupBuilder setFocusable(boolean focusable) {
            this.focusable = focusable;
            return this;
        }

        public PopupBuilder setBackgroundDim(boolean backgroundDim) {
            this.backgroundDim = backgroundDim;
            return this;
        }

        public PopupBuilder setOutsideTouchable(boolean outsideTouchable) {
            this.outsideTouchable = outsideTouchable;
            return this;
        }

        public SimplePopup build() {
            return new SimplePopup(this);
        }
    }
}
