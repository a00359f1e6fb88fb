/*
 * Finds the title text by id in a BeginnersAdapter.ViewHolder's view and assigns it to mTitle,
 * throwing if it is absent or not a TextView. unbind clears mTitle and the held holder, and
 * calling it again throws.
 */
package com.tj.zhijian.adapter;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tj.zhijian.R;

public class BeginnersAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BeginnersAdapter.ViewHolder target;

  @UiThread
  public BeginnersAdapter$ViewHolder_ViewBinding(BeginnersAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    BeginnersAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
  }
}
