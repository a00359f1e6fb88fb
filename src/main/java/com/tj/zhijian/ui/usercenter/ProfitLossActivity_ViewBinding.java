/*
 * Assigns ProfitLossActivity's tab layout and view pager from the given view at bind time, and
 * sets both fields back to null in unbind. A second unbind throws IllegalStateException because
 * the first call clears target.
 */
package com.tj.zhijian.ui.usercenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tj.zhijian.R;
import com.tj.zhijian.views.ViewPagerEx;
import com.tj.zhijian.views.tablayout.SlidingTabLayout;

public class ProfitLossActivity_ViewBinding implements Unbinder {
  private ProfitLossActivity target;

  @UiThread
  public ProfitLossActivity_ViewBinding(ProfitLossActivity target, View source) {
    this.target = target;

    // A required lookup fails if either view is missing or has a different type.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", SlidingTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPagerEx.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfitLossActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
