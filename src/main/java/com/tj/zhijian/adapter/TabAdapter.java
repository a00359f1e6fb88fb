/*
 * Adapts a list of PagerBean entries to a fragment pager, and each entry gives its fragment and
 * tab title.
 */
package com.tj.zhijian.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.tj.zhijian.entity.PagerBean;

import java.util.List;

/**
 * Pages of fragments titled by their PagerBean.
 */
public class TabAdapter extends FragmentPagerAdapter {

    private List<PagerBean> pages;

    public TabAdapter(Context context, FragmentManager fm, List<PagerBean> pages) {
        super(fm);
        this.pages = pages;
    }

    @Override
    public Fragment getItem(int position) {
        // The pager calls this when it has no fragment for the position yet. The list's own
        // fragment is returned as it is, not a new one.
        return pages.get(position).getFragment();
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pages.get(position).getTitle();
    }
}
