/*
 * Serves prebuilt page views to a ViewPager and uses each view itself as the page key.
 */
package com.tj.zhijian.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of the home product grid: one ready-made view a page.
 */
public class HomeProductViewPagerAdapter extends PagerAdapter {

    private List<View> pageViews;

    public HomeProductViewPagerAdapter(List<View> pageViews) {
        this.pageViews = pageViews;
    }

    @Override
    public int getCount() {
        return pageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = pageViews.get(position);
        // A view may have only one parent. Detaching it first avoids the exception addView throws
        // when the pager asks again for a page it already showed.
        if (page.getParent() != null) {
            ((ViewGroup) page.getParent()).removeView(page);
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view, which stays in the list for reuse.
        container.removeView((View) object);
    }
}
