/*
 * Looks up the 22 views of a BuyingAndSellingAdapter.ViewHolder by id in its row view and assigns
 * them to the matching fields. unbind nulls the same 22 fields. The holder is held only between
 * the constructor and the first unbind.
 */
package com.tj.zhijian.adapter;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tj.zhijian.R;

public class BuyingAndSellingAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private BuyingAndSellingAdapter.ViewHolder target;

  /**
   * Each lookup casts to the field's widget class. A missing id, or a view of another type, throws
   * IllegalStateException with a message naming the field from the quoted description.
   */
  @UiThread
  public BuyingAndSellingAdapter$ViewHolder_ViewBinding(BuyingAndSellingAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvProductName = Utils.findRequiredViewAsType(source, R.id.tv_product_name, "field 'tvProductName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvCurrentValue = Utils.findRequiredViewAsType(source, R.id.tv_current_value, "field 'tvCurrentValue'", TextView.class);
    target.ivCurrentArrow = Utils.findRequiredViewAsType(source, R.id.iv_current_arrow, "field 'ivCurrentArrow'", ImageView.class);
    target.tvFloat = Utils.findRequiredViewAsType(source, R.id.tv_float, "field 'tvFloat'", TextView.class);
    // The three price boxes are bound the same way: each is a box layout, a price text and two
    // unit texts, with ids ending _1, _2 and _3.
    target.rlBox1 = Utils.findRequiredViewAsType(source, R.id.rl_box_1, "field 'rlBox1'", RelativeLayout.class);
    target.tvPrice1 = Utils.findRequiredViewAsType(source, R.id.tv_price_1, "field 'tvPrice1'", TextView.class);
    target.tvKgBaseUnit1 = Utils.findRequiredViewAsType(source, R.id.tv_kg_base_unit_1, "field 'tvKgBaseUnit1'", TextView.class);
    target.tvUnit1 = Utils.findRequiredViewAsType(source, R.id.tv_unit_1, "field 'tvUnit1'", TextView.class);
    target.rlBox2 = Utils.findRequiredViewAsType(source, R.id.rl_box_2, "field 'rlBox2'", RelativeLayout.class);
    target.tvPrice2 = Utils.findRequiredViewAsType(source, R.id.tv_price_2, "field 'tvPrice2'", TextView.class);
    target.tvKgBaseUnit2 = Utils.findRequiredViewAsType(source, R.id.tv_kg_base_unit_2, "field 'tvKgBaseUnit2'", TextView.class);
    target.tvUnit2 = Utils.findRequiredViewAsType(source, R.id.tv_unit_2, "field 'tvUnit2'", TextView.class);
    target.rlBox3 = Utils.findRequiredViewAsType(source, R.id.rl_box_3, "field 'rlBox3'", RelativeLayout.class);
    target.tvPrice3 = Utils.findRequiredViewAsType(source, R.id.tv_price_3, "field 'tvPrice3'", TextView.class);
    target.tvKgBaseUnit3 = Utils.findRequiredViewAsType(source, R.id.tv_kg_base_unit_3, "field 'tvKgBaseUnit3'", TextView.class);
    target.tvUnit3 = Utils.findRequiredViewAsType(source, R.id.tv_unit_3, "field 'tvUnit3'", TextView.class);
    // The rise and fall block: one progress bar, two percentage texts and two buy buttons.
    target.pbRiseFall = Utils.findRequiredViewAsType(source, R.id.pb_rise_fall, "field 'pbRiseFall'", ProgressBar.class);
    target.tvPercentBuyRise = Utils.findRequiredViewAsType(source, R.id.tv_percent_buy_rise, "field 'tvPercentBuyRise'", TextView.class);
    target.tvPercentBuyFall = Utils.findRequiredViewAsType(source, R.id.tv_percent_buy_fall, "field 'tvPercentBuyFall'", TextView.class);
    target.btnBuyRise = Utils.findRequiredViewAsType(source, R.id.btn_buy_rise, "field 'btnBuyRise'", Button.class);
    target.btnBuyFall = Utils.findRequiredViewAsType(source, R.id.btn_buy_fall, "field 'btnBuyFall'", Button.class);
  }

  @Override
  public void unbind() {
    // Copying to a local lets the target be dropped before the fields are cleared; a second call
    // finds it null and throws.
    BuyingAndSellingAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are cleared in the constructor's order, so a view field added to the holder must be
    // added to both lists.
    target.tvProductName = null;
    target.tvTime = null;
    target.tvCurrentValue = null;
    target.ivCurrentArrow = null;
    target.tvFloat = null;
    target.rlBox1 = null;
    target.tvPrice1 = null;
    target.tvKgBaseUnit1 = null;
    target.tvUnit1 = null;
    target.rlBox2 = null;
    target.tvPrice2 = null;
    target.tvKgBaseUnit2 = null;
    target.tvUnit2 = null;
    target.rlBox3 = null;
    target.tvPrice3 = null;
    target.tvKgBaseUnit3 = null;
    target.tvUnit3 = null;
    target.pbRiseFall = null;
    target.tvPercentBuyRise = null;
    target.tvPercentBuyFall = null;
    target.btnBuyRise = null;
    target.btnBuyFall = null;
  }
}
