/*
 * Finds the lot-size text by id in a BuySizePopWindowAdapter.ViewHolder's view and assigns it to
 * mTxtBuySize, throwing if the view is missing or not a TextView. unbind clears that field and the
 * held holder, after which a second unbind throws.
 */
package com.tj.zhijian.adapter;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tj.zhijian.R;

public class BuySizePopWindowAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BuySizePopWindowAdapter.ViewHolder target;

  @UiThread
  public BuySizePopWindowAdapter$ViewHolder_ViewBinding(BuySizePopWindowAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mTxtBuySize = Utils.findRequiredViewAsType(source, R.id.txt_buy_size, "field 'mTxtBuySize'", TextView.class);
  }

  @Override
  public void unbind() {
    BuySizePopWindowAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTxtBuySize = null;
  }
}
