/*
 * Looks up the row's identity text and root layout by id in a BBSFilterAdapter.ViewHolder's view
 * and stores them in its fields, throwing if either is missing or is another widget type. unbind
 * nulls both fields and the held holder, so a second unbind throws.
 */
package com.tj.zhijian.adapter;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tj.zhijian.R;

public class BBSFilterAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BBSFilterAdapter.ViewHolder target;

  @UiThread
  public BBSFilterAdapter$ViewHolder_ViewBinding(BBSFilterAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mMarketName = Utils.findRequiredViewAsType(source, R.id.tv_identity, "field 'mMarketName'", TextView.class);
    target.mLayout = Utils.findRequiredViewAsType(source, R.id.root, "field 'mLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    BBSFilterAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMarketName = null;
    target.mLayout = null;
  }
}
