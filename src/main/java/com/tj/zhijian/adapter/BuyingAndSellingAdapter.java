/*
 * Lists ETProductEntity rows and marks each with an up or down arrow from shared price snapshots.
 * getView reuses the ViewHolder kept in a recycled view's tag and calls bind for each row. bind
 * sets the product name, then scans the static ProductState.selectedPrice rows for the one whose
 * first column equals the product id. It compares that row's column 2 with the matching row of
 * ProductState.comparePrice. Both snapshots must be filled before the list is refreshed, or rows
 * show no arrow.
 */
package com.tj.zhijian.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tj.zhijian.R;
import com.tj.zhijian.base.BaseListAdapter;
import com.tj.zhijian.config.ProductState;
import com.tj.zhijian.entity.ETProductEntity;
import com.tj.zhijian.util.tools.AppUtils;

import java.util.List;

public class BuyingAndSellingAdapter extends BaseListAdapter<ETProductEntity> {

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_buying_and_selling, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.bind(getItem(position), position, getCount());
        return convertView;
    }

    /**
     * Static, so it reaches no adapter state; bind reads only the entity and ProductState.
     */
    static class ViewHolder {
        //产品名称
        @BindView(R.id.tv_product_name)TextView  tvProductName;
        //时间
        @BindView(R.id.tv_time)TextView          tvTime;
        //价格
        @BindView(R.id.tv_current_value)TextView tvCurrentValue;
        //提涨跌箭头
        @BindView(R.id.iv_current_arrow)ImageView ivCurrentArrow;
        //浮动量
        @BindView(R.id.tv_float)TextView tvFloat;
        @BindView(R.id.rl_box_1)RelativeLayout rlBox1;
        @BindView(R.id.tv_price_1)TextView     tvPrice1;
        @BindView(R.id.tv_kg_base_unit_1)TextView   tvKgBaseUnit1;
        @BindView(R.id.tv_unit_1)TextView      tvUnit1;
        @BindView(R.id.rl_box_2)RelativeLayout rlBox2;
        @BindView(R.id.tv_price_2)TextView     tvPrice2;
        @BindView(R.id.tv_kg_base_unit_2)TextView   tvKgBaseUnit2;
        @BindView(R.id.tv_unit_2)TextView      tvUnit2;
        @BindView(R.id.rl_box_3)RelativeLayout rlBox3;
        @BindView(R.id.tv_price_3)TextView     tvPrice3;
        @BindView(R.id.tv_kg_base_unit_3)TextView   tvKgBaseUnit3;
        @BindView(R.id.tv_unit_3)TextView      tvUnit3;
        @BindView(R.id.pb_rise_fall)ProgressBar pbRiseFall;
        @BindView(R.id.tv_percent_buy_rise)TextView tvPercentBuyRise;
        @BindView(R.id.tv_percent_buy_fall)TextView tvPercentBuyFall;
        @BindView(R.id.btn_buy_rise)Button     btnBuyRise;
        @BindView(R.id.btn_buy_fall)Button     btnBuyFall;

        /**
         * Kept to get a Context for the night-mode check.
         */
        private View itemView;

        ViewHolder(View view) {
            this.itemView = view;
            ButterKnife.bind(this, itemView);
        }

        public void bind(ETProductEntity data, int position, int count) {
            // 产品名称
            tvProductName.setText(data.name);

            if (AppUtils.isNightMode(itemView.getContext()) && data.is_close.equals("1") || !AppUtils.isNightMode(itemView.getContext()) || !data.isHaved) {

            }
            // Cleared first, so a recycled row shows no arrow of another product.
            ivCurrentArrow.setImageDrawable(null);
            // With no selectedPrice rows the arrow stays cleared. A row counts only if it has at
            // least 7 columns and a non-null id in column 0.
            if (ProductState.selectedPrice != null && ProductState.selectedPrice.getPrices() != null && ProductState.selectedPrice.getPrices().size() > 0) {
                // No break here, so every row with a matching id is processed. A later match that
                // shows a change overwrites the arrow, and one with equal prices leaves it as it
                // was.
                for (List<String> row : ProductState.selectedPrice.getPrices()) {
                    if (row != null &&
                            row.size() >= 7 && row.get(0) != null && row.get(0).equals(data.id)) {
                        // An empty column 2 counts as 0; text that is not a number makes
                        // Float.parseFloat throw NumberFormatException.
                        Float currentPrice = TextUtils.isEmpty(row.get(2)) ? 0f : Float.parseFloat(row.get(2));
                        // Without a comparePrice row the price counts as unchanged.
                        Float previousPrice = currentPrice;
                        //计算涨跌箭头
                        if (ProductState.comparePrice != null && ProductState.comparePrice.getPrices() != null && ProductState.comparePrice.getPrices().size() > 0) {
                            for (List<String> compareRow : ProductState.comparePrice.getPrices()) {
                                if (compareRow != null && compareRow.size() >= 7 &&
                                        compareRow.get(0) != null && compareRow.get(0).equals(data.id)) {
                                    // The first matching compare row wins. Example: current "3.50"
                                    // against previous "3.40" gives 3.5 > 3.4, so the up icon
                                    // shows.
                                    previousPrice = TextUtils.isEmpty(compareRow.get(2)) ? 0f : Float.parseFloat(compareRow.get(2));
                                    break;
                                }
                            }
                        }

                        // buyPrice equals sellPrice (column 4) when column 4 is non-empty;
                        // otherwise it is column 3, or 0 if that is empty too. For example, column
                        // 4 "" and column 3 "2.1" give sellPrice 0 and buyPrice 2.1.
                        Float sellPrice = TextUtils.isEmpty(row.get(4)) ? 0f : Float.parseFloat(row.get(4));
                        Float buyPrice = TextUtils.isEmpty(row.get(4)) ? TextUtils.isEmpty(row.get(3)) ? 0f : Float.parseFloat(row.get(3))
                                : sellPrice;

                        // previousPrice comes from comparePrice: a higher current price shows the up
                        // icon, a lower one the down icon, and equal prices show none.
                        if (currentPrice > previousPrice) {
                            ivCurrentArrow.setImageResource(R.drawable.home_icon_up);
                        } else if (currentPrice < previousPrice) {
                            ivCurrentArrow.setImageResource(R.drawable.home_icon_down);
                        }
                    }
                }
            }
        }
    }
}
