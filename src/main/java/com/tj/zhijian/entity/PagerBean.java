/*
 * A fixed pair set once in the constructor and never changed. TabAdapter takes the fragment and
 * the title from it.
 */
package com.tj.zhijian.entity;

import android.support.v4.app.Fragment;

/**
 * A tab: its title and its fragment.
 */
public class PagerBean {

    private String title;
    private Fragment fragment;

    public PagerBean(String title, Fragment fragment) {
        this.title = title;
        this.fragment = fragment;
    }

    public String getTitle() {
        return title;
    }

    public Fragment getFragment() {
        return fragment;
    }
}
