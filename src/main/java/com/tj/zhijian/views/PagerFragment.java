/*
 * Defers a page's data loading until the page is both built and visible. loadIfVisible is called
 * from onViewCreated, onResume and setUserVisibleHint because the visibility hint may arrive
 * before or after the view exists; whichever call first finds both conditions true runs lazyLoad.
 */
package com.tj.zhijian.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tj.zhijian.base.CommonFragment;

/**
 * A page of a ViewPager: inflates {@link #getLayoutId()}, hands the root to {@link #initViews(View)},
 * and calls {@link #lazyLoad()} once, the first time the page is visible to the user with its view built.
 */
public abstract class PagerFragment extends CommonFragment {

    private View contentView;
    /**
     * Never reset, so lazyLoad runs at most once per fragment instance even when the view is
     * destroyed and rebuilt.
     */
    private boolean loaded;

    protected abstract int getLayoutId();

    protected abstract void initViews(View view);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(getLayoutId(), container, false);
        // initViews runs on every onCreateView, unlike lazyLoad.
        initViews(contentView);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadIfVisible();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadIfVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        loadIfVisible();
    }

    /**
     * The root inflated from getLayoutId(), or null before onCreateView.
     */
    protected View getContentView() {
        return contentView;
    }

    /**
     * Runs once, when the page first shows; subclasses load their data here.
     */
    protected void lazyLoad() {
    }

    private void loadIfVisible() {
        // Outside a ViewPager the hint keeps its default of true, so loading happens as soon as
        // the view is created.
        if (!loaded && contentView != null && getUserVisibleHint()) {
            loaded = true;
            lazyLoad();
        }
    }
}
