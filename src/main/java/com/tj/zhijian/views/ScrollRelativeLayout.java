/*
 * Watches every global layout pass while attached and scrolls its own content up just far enough
 * that the anchor's bottom meets the top of the keyboard, scrolling back to zero when the keyboard
 * is gone.
 */
package com.tj.zhijian.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

/**
 * RelativeLayout that keeps an anchor view above the soft keyboard.
 */
public class ScrollRelativeLayout extends RelativeLayout {

    private Rect visible = new Rect();
    private int[] location = new int[2];
    private View anchor;

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (anchor == null || !anchor.isShown()) {
                return;
            }
            getWindowVisibleDisplayFrame(visible);
            anchor.getLocationOnScreen(location);
            // The anchor's bottom as it would be without our scroll.
            int anchorBottom = location[1] + anchor.getHeight() + getScrollY();
            // A keyboard takes well over a quarter of the window; bars alone take less.
            int rootHeight = getRootView().getHeight();
            // Example: root 2000 px tall, visible bottom 1200: 800 exceeds 500, so a keyboard is
            // assumed; an anchor bottom of 1400 gives an overlap of 200 and the content scrolls up
            // 200 px.
            boolean keyboardShown = rootHeight - visible.bottom > rootHeight / 4;
            int overlap = keyboardShown ? Math.max(0, anchorBottom - visible.bottom) : 0;
            // Scrolling only on a change keeps each layout pass from re-applying the same scroll.
            if (overlap != getScrollY()) {
                scrollTo(0, overlap);
            }
        }
    };

    public ScrollRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The view to keep in sight above the keyboard (e.g. the submit button). */
    public void setAnchor(View anchor) {
        this.anchor = anchor;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on attach and removed on detach, so the observer holds no listener once the
        // view leaves the window.
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        super.onDetachedFromWindow();
    }
}
