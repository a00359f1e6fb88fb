/*
 * Shows a list of items as ViewPager pages with a row of dots. setPages copies the items, installs
 * a fresh adapter and rebuilds one dot per item. Each page is made by a new holder from the
 * creator, and taps are reported with the item's position. The `advance` runnable on a main-thread
 * handler moves to the next page and re-posts itself. The playing flag, set by start and cleared
 * by pause, decides whether touch releases and re-attachment post it again.
 */
package com.tj.zhijian.views.mzbanner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.app.commonlibrary.utils.ClickUtil;
import com.tj.zhijian.views.mzbanner.holder.BannerHolderCreator;
import com.tj.zhijian.views.mzbanner.holder.BannerViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner: pages made by a {@link BannerHolderCreator}, with dots and auto-advance.
 */
public class MZBannerView<T> extends RelativeLayout {

    /** Told of a tap on a banner page, with the position of its item in the list given to setPages. */
    public interface BannerPageClickListener {
        void onPageClick(View view, int position);
    }

    /**
     * Static, so every banner in the process shares the same 3000 ms interval.
     */
    private static long advanceDelay = 3000;

    /**
     * Bound to the main looper because `advance` changes the ViewPager, which must happen on the
     * UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private List<T> items = new ArrayList<>();
    private ViewPager viewPager;
    private LinearLayout indicator;
    private BannerHolderCreator creator;
    private BannerPageClickListener clickListener;
    /**
     * Remembers that start was called, so schedule only re-posts after a touch or a re-attach when
     * the banner is meant to play.
     */
    private boolean playing;

    private Runnable advance = new Runnable() {
        @Override
        public void run() {
            // Wraps past the end: with 4 items on page 3, (3 + 1) % 4 = 0, back to the first. With
            // 0 or 1 item it doesn't move.
            if (items.size() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % items.size());
            }
            // Re-posts itself whatever happened, so only removeCallbacks stops the cycle.
            handler.postDelayed(this, advanceDelay);
        }
    };

    public MZBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        indicator.setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(CENTER_HORIZONTAL);
        lp.bottomMargin = ClickUtil.dip2px(context, 8);
        addView(indicator, lp);
        // Keeps the dots in step with swipes, taps and auto-advance alike.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(position);
            }
        });
    }

    /** Shows these items (copied), one page each, from the first. */
    public void setPages(List<T> data, BannerHolderCreator creator) {
        this.creator = creator;
        // The items are copied into this banner's own list, so later changes to `data` don't reach
        // the pages; null shows no pages.
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        // A new adapter each time makes the pager rebuild every page and start again at the first.
        viewPager.setAdapter(new BannerAdapter());
        indicator.removeAllViews();
        // Each dot is a 6 dp oval with 3 dp on each side, so neighbours sit 6 dp apart. Each dot
        // gets its own GradientDrawable, so selectDot can recolour them one by one.
        int size = ClickUtil.dip2px(getContext(), 6);
        for (int i = 0; i < items.size(); i++) {
            View dot = new View(getContext());
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            dot.setBackground(shape);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.leftMargin = lp.rightMargin = size / 2;
            indicator.addView(dot, lp);
        }
        // Highlights the first dot directly, since installing the adapter may not fire
        // onPageSelected for page 0.
        selectDot(0);
    }

    public void setIndicatorVisible(boolean visible) {
        indicator.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setBannerPageClickListener(BannerPageClickListener listener) {
        this.clickListener = listener;
    }

    /** Advances to the next page every few seconds (after the last comes the first). */
    public void start() {
        playing = true;
        schedule();
    }

    public void pause() {
        playing = false;
        handler.removeCallbacks(advance);
    }

    private void schedule() {
        // Cancelling first keeps at most one advance pending; without it, calling start twice
        // would queue two and double the pace.
        handler.removeCallbacks(advance);
        if (playing) {
            handler.postDelayed(advance, advanceDelay);
        }
    }

    /**
     * Relies on every indicator child having a GradientDrawable background, which only the dots
     * made in setPages have. A position with no dot leaves every dot in the dim colour.
     */
    private void selectDot(int position) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            ((GradientDrawable) indicator.getChildAt(i).getBackground())
                    .setColor(i == position ? 0xFFFFFFFF : 0x80FFFFFF);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // On finger down the pending advance is cancelled so it can't move the page during a drag.
        // On up or cancel, schedule waits a full interval again, but only if playing.
        if (action == MotionEvent.ACTION_DOWN) {
            handler.removeCallbacks(advance);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            schedule();
        }
        // The event still goes to the pager as usual; the banner never consumes it.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes when the view is attached again, provided start was called and pause wasn't.
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops posting while off screen but leaves playing set, so re-attaching resumes the
        // cycle.
        handler.removeCallbacks(advance);
        super.onDetachedFromWindow();
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page view itself is the key object returned by instantiateItem.
            return view == object;
        }

        @SuppressWarnings("unchecked")
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // The creator is stored as a raw type, which is why the holder cast here is unchecked.
            BannerViewHolder<T> holder = creator.createViewHolder();
            final View page = holder.createView(container.getContext());
            holder.onBind(container.getContext(), position, items.get(position));
            // Position is captured per page, so a tap reports that page's item index.
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onPageClick(page, position);
                    }
                }
            });
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
