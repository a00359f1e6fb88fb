/*
 * Draws one open order per row, reusing the recycled row view when one is given. The direction
 * comes from flag (0 is up), prices go through formatPrice, and the profit is coloured by its
 * sign. The protected constructor lets a subclass use its own row layout. Rows whose layout has no
 * order_checked box skip the checked mark, the order number and the current price.
 */
package com.tj.zhijian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tj.zhijian.R;
import com.tj.zhijian.base.BaseListAdapter;
import com.tj.zhijian.config.ProductState;
import com.tj.zhijian.entity.TransactionHavedWarehouseEntity.OrdersBean;
import com.tj.zhijian.util.PriceTextUtil;

import java.util.Locale;

/**
 * Rows of the open orders in the holdings popup: checked mark, direction and lots, order number,
 * open and current price, and floating profit/loss (red for a gain, green for a loss).
 */
public class HavedwarehouseWindowAdapterNew extends BaseListAdapter<OrdersBean> {

    private int rowLayout;

    public HavedwarehouseWindowAdapterNew() {
        this(R.layout.item_hold_order);
    }

    /**
     * The layout must contain order_direction, order_open_price and order_profit, because getView
     * looks them up without null checks.
     */
    protected HavedwarehouseWindowAdapterNew(int rowLayout) {
        this.rowLayout = rowLayout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(rowLayout, parent, false);
        }
        OrdersBean order = getItem(position);
        Context context = convertView.getContext();
        // Any flag other than 0 is shown as down.
        boolean up = order.getFlag() == 0;
        TextView direction = convertView.findViewById(R.id.order_direction);
        direction.setText(context.getString(R.string.detail_order_lots,
                context.getString(up ? R.string.data_buy_up : R.string.data_buy_down), order.getQuantity()));
        direction.setTextColor(context.getResources().getColor(up ? R.color.color_FF424A : R.color.color_00AA3B));
        setText(convertView, R.id.order_open_price, context.getString(R.string.detail_order_open,
                formatPrice(context, order, Float.parseFloat(order.getOpen_price()))));
        Float profit = order.getStrQuoteChange();
        TextView profitView = convertView.findViewById(R.id.order_profit);
        // A missing profit blanks the text so that a recycled row does not keep the previous
        // order's value.
        if (profit == null) {
            profitView.setText("");
        } else {
            // Positive, negative and zero profit each get their own colour, and zero gets a third,
            // neutral one.
            PriceTextUtil.setProfitText(context, profitView, profit > 0 ? R.color.color_ff5050
                    : profit < 0 ? R.color.color_22B642 : R.color.color_494A4B, profit);
        }
        CheckBox checked = convertView.findViewById(R.id.order_checked);
        // The checkbox also serves as the marker for the fuller layout.
        if (checked != null) {
            checked.setChecked(order.ismHavedChecked());
            setText(convertView, R.id.order_no, context.getString(R.string.detail_order_no, order.getOrder_no()));
            setText(convertView, R.id.order_current_price, order.getmCurrentPrice() == null ? ""
                    : context.getString(R.string.detail_order_current, formatPrice(context, order, order.getmCurrentPrice())));
        }
        return convertView;
    }

    private static void setText(View row, int id, String text) {
        ((TextView) row.findViewById(id)).setText(text);
    }

    /**
     * A quote as shown: whole numbers for products 12-14, tenths with one decimal for the others.
     */
    private static String formatPrice(Context context, OrdersBean order, float price) {
        // The product type is turned into text to match the ids that isSpecialCategory compares.
        if (ProductState.isSpecialCategory(String.valueOf(order.getType()))) {
            // The cast truncates, so 1234.9 shows as 1234.
            return String.valueOf((int) price);
        }
        // Locale.US keeps a dot as the decimal separator. The price passes through adjustPrice
        // before it is rounded to one place.
        return String.format(Locale.US, "%.1f", PriceTextUtil.adjustPrice(context, price));
    }
}
