/*
 * Lays out a tab per page of the ViewPager's adapter, titled by getPageTitle, and draws a line
 * under the current tab. setViewPager stores the pager, listens to its scrolling, and builds the
 * tabs. That makes it the call that brings the row to life, and it must come after the pager's
 * adapter is set. Scroll callbacks update position and offset, which onDraw uses to slide the line
 * between tabs. Page selection recolours the titles.
 */
package com.tj.zhijian.views.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.commonlibrary.utils.ClickUtil;

/**
 * Row of tab titles over a ViewPager, with an indicator line under the selected one.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Static, shared by every tab row: the selected title's colour and the line's colour.
     */
    private static int selectedColor = 0xFF3573FA;

    private LinearLayout tabs;
    private Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int indicatorHeight;
    private ViewPager viewPager;
    private float tabWidthDp;
    private float indicatorWidthDp;
    /**
     * Page index and 0–1 scroll fraction from the latest onPageScrolled; onDraw interpolates the
     * line from them.
     */
    private int position;
    private float offset;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the tab row to at least the view's width, so equal-weight tabs fill it when
        // they fit.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // Scroll views skip onDraw by default; without this the indicator line never appears.
        setWillNotDraw(false);
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(selectedColor);
        indicatorHeight = ClickUtil.dip2px(context, 2);
    }

    /** Width of each tab in dp; 0 (the default) shares the width equally. */
    public void setTabWidth(float dp) {
        tabWidthDp = dp;
        // Before setViewPager there is no adapter, so the rebuild does nothing; the width is still
        // kept for later builds.
        buildTabs();
    }

    /** Width of the indicator line in dp, centred under its tab; 0 (the default) is the tab's width. */
    public void setIndicatorWidth(float dp) {
        indicatorWidthDp = dp;
        invalidate();
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        position = pager.getCurrentItem();
        offset = 0;
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int pos, float positionOffset, int positionOffsetPixels) {
                position = pos;
                offset = positionOffset;
                View tab = tabs.getChildAt(pos);
                if (tab != null) {
                    // Keeps the tab being scrolled from centred in the view. Example: tab at left
                    // 300, width 100, view width 360, offset 0 → 300 − (360 − 100) / 2 = 170. The
                    // tab then sits at 130–230 of the visible 360; negative targets are clamped by
                    // the scroll view.
                    smoothScrollTo(tab.getLeft() + (int) (tab.getWidth() * positionOffset) - (getWidth() - tab.getWidth()) / 2, 0);
                }
                invalidate();
            }

            @Override
            public void onPageSelected(int pos) {
                // Only the text colours change here; the line follows the scroll callbacks.
                highlight(pos);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        buildTabs();
    }

    private void buildTabs() {
        tabs.removeAllViews();
        // Leaves the row empty when there is no pager or adapter yet. Tabs are built once per
        // call, so later adapter changes need another build.
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        int width = ClickUtil.dip2px(getContext(), tabWidthDp);
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            // Fixed-width tabs get no padding; shared-width tabs get 10 dp each side.
            int padding = width > 0 ? 0 : ClickUtil.dip2px(getContext(), 10);
            tab.setPadding(padding, 0, padding, 0);
            final int page = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Jumps straight to the page without the paging animation; the scroll
                    // callbacks still move the line there.
                    viewPager.setCurrentItem(page, false);
                }
            });
            // With no fixed width each tab gets weight 1 and width 0, so the row's width is split
            // equally.
            tabs.addView(tab, width > 0 ? new LinearLayout.LayoutParams(width, LayoutParams.MATCH_PARENT)
                    : new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        highlight(viewPager.getCurrentItem());
    }

    /**
     * Every tab is cast to TextView, which holds because buildTabs adds only TextViews.
     */
    private void highlight(int selected) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            ((TextView) tabs.getChildAt(i)).setTextColor(i == selected ? selectedColor : 0xFF999999);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // No tab at that index, as before tabs are built, means no line is drawn.
        View tab = tabs.getChildAt(position);
        if (tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = tabs.getChildAt(position + 1);
        if (next != null && offset > 0) {
            left += (next.getLeft() - left) * offset;
            right += (next.getRight() - right) * offset;
        }
        // A fixed indicator width is centred on the interpolated span. With centre 120 and dip2px
        // giving 40 px, the line runs 100–140.
        if (indicatorWidthDp > 0) {
            float centre = (left + right) / 2;
            float half = ClickUtil.dip2px(getContext(), indicatorWidthDp) / 2f;
            left = centre - half;
            right = centre + half;
        }
        // The line sits at the bottom edge, indicatorHeight (2 dp) tall.
        canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
    }
}
