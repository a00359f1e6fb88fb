/*
 * Gates both of ViewPager's touch entry points on one flag, so with swiping off the pager never
 * intercepts or handles a finger and its pages' children still get their touches.
 */
package com.tj.zhijian.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping between pages can be turned off; setCurrentItem works either way.
 */
public class ViewPagerEx extends ViewPager {

    private boolean scrollEnabled = true;

    public ViewPagerEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** True lets the user swipe between pages (the default), false keeps pages still under a finger. */
    public void setScrollEnabled(boolean enabled) {
        scrollEnabled = enabled;
    }

    /** The same switch as {@link #setScrollEnabled}: true means swiping on. */
    public void setScrollMode(boolean enabled) {
        setScrollEnabled(enabled);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The short-circuit skips ViewPager's own handling entirely while disabled, so it does not
        // track the gesture at all.
        return scrollEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollEnabled && super.onTouchEvent(ev);
    }
}
