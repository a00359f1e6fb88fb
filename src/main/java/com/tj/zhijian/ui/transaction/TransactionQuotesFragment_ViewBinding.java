/*
 * Connects TransactionQuotesFragment to its layout. The constructor looks up the two money
 * TextViews and the product list and assigns them to the fragment's fields, then routes clicks on
 * the recharge view to onViewClicked through a debouncing listener. unbind reverses all of this
 * and works once; a second call throws IllegalStateException because target has already been
 * cleared.
 */
package com.tj.zhijian.ui.transaction;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.commonlibrary.views.pulltorefresh.PullToRefreshListView;
import com.tj.zhijian.R;

public class TransactionQuotesFragment_ViewBinding implements Unbinder {
  private TransactionQuotesFragment target;

  /**
   * Kept so that unbind can remove the click listener installed here.
   */
  private View rechargeView;

  @UiThread
  public TransactionQuotesFragment_ViewBinding(final TransactionQuotesFragment target,
      View source) {
    this.target = target;

    View view;
    target.txtAvailableMoney = Utils.findRequiredViewAsType(source, R.id.txt_Available_money, "field 'txtAvailableMoney'", TextView.class);
    target.txtAllFloatingMoney = Utils.findRequiredViewAsType(source, R.id.txt_all_floating_money, "field 'txtAllFloatingMoney'", TextView.class);
    target.mPullToRefreshListView = Utils.findRequiredViewAsType(source, R.id.pullToRefreshListView, "field 'mPullToRefreshListView'", PullToRefreshListView.class);
    // A required lookup fails at bind time if the layout has no txt_Recharge view.
    view = Utils.findRequiredView(source, R.id.txt_Recharge, "method 'onViewClicked'");
    rechargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TransactionQuotesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtAvailableMoney = null;
    target.txtAllFloatingMoney = null;
    target.mPullToRefreshListView = null;

    rechargeView.setOnClickListener(null);
    rechargeView = null;
  }
}
