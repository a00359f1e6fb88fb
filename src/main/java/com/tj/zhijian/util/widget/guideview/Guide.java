/*
 * Lays a full-window dimmed layer over an activity's decor view, with a clear rounded hole around
 * the builder's target and the builder's components placed beside that hole. Settings are read
 * live from the GuideBuilder, so changes made to the builder reach later shows and relayouts. show
 * attaches the mask and takes focus so the back key reaches it; dismiss detaches it and clears the
 * field, so the guide can be shown again. The listener hears onShown after attaching and onDismiss
 * after removal.
 */
package com.tj.zhijian.util.widget.guideview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A guide over an activity: a dimmed layer with a clear hole around the target view.
 */
public class Guide {

    private GuideBuilder config;
    private boolean cancelable = true;
    /**
     * Non-null exactly while the guide is on screen; show and dismiss each return early when the
     * field is in the other state.
     */
    private MaskView mask;

    Guide(GuideBuilder config) {
        this.config = config;
    }

    /** False keeps the guide on the back key. */
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void show(Activity activity) {
        if (mask != null) {
            return;
        }
        mask = new MaskView(activity);
        for (OverlayComponent component : config.components) {
            mask.addView(component.getView(activity, this), new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        ((ViewGroup) activity.getWindow().getDecorView()).addView(mask, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Focus lets dispatchKeyEvent see the back key; setFocusableInTouchMode in the constructor
        // lets the request succeed on touch screens.
        mask.requestFocus();
        if (config.listener != null) {
            config.listener.onShown();
        }
    }

    public void dismiss() {
        if (mask == null) {
            return;
        }
        ((ViewGroup) mask.getParent()).removeView(mask);
        mask = null;
        if (config.listener != null) {
            config.listener.onDismiss();
        }
    }

    private class MaskView extends FrameLayout {

        private Paint dimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private Path dimPath = new Path();
        private RectF hole = new RectF();

        MaskView(Context context) {
            super(context);
            setWillNotDraw(false);
            setFocusableInTouchMode(true);
            // Shifting the 0–255 alpha into the top byte gives black at that opacity: the default
            // 150 becomes 0x96000000.
            dimPaint.setColor(config.alpha << 24);
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            hole.setEmpty();
            if (config.targetView != null) {
                int[] target = new int[2];
                int[] own = new int[2];
                config.targetView.getLocationInWindow(target);
                getLocationInWindow(own);
                // Subtracting the mask's own window position gives the hole in mask coordinates;
                // the negative inset widens it by padding on each side.
                hole.set(target[0] - own[0], target[1] - own[1],
                        target[0] - own[0] + config.targetView.getWidth(), target[1] - own[1] + config.targetView.getHeight());
                hole.inset(-config.padding, -config.padding);
            }
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // Example: height 1000, hole from 850 to 900, child 200 tall: 900 + 200 overflows
                // and 650 is not negative, so the child goes to 650. With no target the empty hole
                // sits at 0, so children go to the top.
                int above = (int) hole.top - child.getMeasuredHeight();
                int below = (int) hole.bottom;
                // Above the hole when there is no room below it.
                int childTop = below + child.getMeasuredHeight() > getHeight() && above >= 0 ? above : below;
                child.offsetTopAndBottom(childTop - child.getTop());
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            dimPath.reset();
            // Even-odd filling leaves the hole, which lies inside the full rectangle, unpainted.
            dimPath.setFillType(Path.FillType.EVEN_ODD);
            dimPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            if (!hole.isEmpty()) {
                dimPath.addRoundRect(hole, config.radius, config.radius, Path.Direction.CW);
            }
            canvas.drawPath(dimPath, dimPaint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (config.outsideTouchable) {
                // Returning false lets the touch fall through to the views beneath the mask.
                return false;
            }
            if (config.dismissOnTouch && event.getActionMasked() == MotionEvent.ACTION_UP) {
                dismiss();
            }
            return true;
        }

        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            if (event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
                return super.dispatchKeyEvent(event);
            }
            if (cancelable && event.getAction() == KeyEvent.ACTION_UP) {
                dismiss();
            }
            // Back is consumed on both down and up, so it never reaches the activity while the
            // guide shows.
            return true;
        }
    }
}
