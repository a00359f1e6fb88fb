/*
 * Shows a fixed-size slice of one shared product list, so several instances can each back one grid
 * page. Positions are shifted by pageIndex times pageSize. Each cell looks up its live quote in
 * ProductState.selectedPrice and colours the price and arrow against yesterday's close.
 */
package com.tj.zhijian.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tj.zhijian.R;
import com.tj.zhijian.base.BaseListAdapter;
import com.tj.zhijian.config.ProductState;
import com.tj.zhijian.entity.ETProductEntity;
import com.tj.zhijian.util.PriceTextUtil;

import java.util.List;

/**
 * One page of the home product grid: name, latest price and arrow of each product.
 */
public class HomeProductGridViewAdapter extends BaseListAdapter<ETProductEntity> {

    private Context context;
    private int offset;
    private int pageSize;

    public HomeProductGridViewAdapter(Context context, List<ETProductEntity> products, int pageIndex, int pageSize) {
        this.context = context;
        this.items = products;
        this.offset = pageIndex * pageSize;
        this.pageSize = pageSize;
    }

    @Override
    public int getCount() {
        // Caps the page at pageSize and floors it at zero. With a base count of 10, pageSize 4 and
        // page 2, the offset is 8 and min(4, 2) gives 2 cells; page 3 gives 0.
        return Math.max(0, Math.min(pageSize, super.getCount() - offset));
    }

    @Override
    public ETProductEntity getItem(int position) {
        return super.getItem(offset + position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_home_product, parent, false);
        }
        ETProductEntity product = getItem(position);
        TextView priceView = (TextView) convertView.findViewById(R.id.tv_current_value);
        ImageView arrowView = (ImageView) convertView.findViewById(R.id.iv_current_arrow);
        ((TextView) convertView.findViewById(R.id.tv_product_name)).setText(product.name);
        List<String> quote = ProductState.selectedPrice == null ? null : ProductState.selectedPrice.rowOf(product.id);
        // When there is no quote yet, or the price is empty, the cell shows a placeholder and
        // hides the arrow.
        if (quote == null || TextUtils.isEmpty(quote.get(2))) {
            priceView.setText("--");
            arrowView.setVisibility(View.INVISIBLE);
            return convertView;
        }
        float price = Float.parseFloat(quote.get(2));
        // Falls back to entry 3 when yesterday's close is empty, and to 0 when both are empty, so
        // any positive price then counts as a rise.
        String closeText = TextUtils.isEmpty(quote.get(4)) ? quote.get(3) : quote.get(4);
        float close = TextUtils.isEmpty(closeText) ? 0f : Float.parseFloat(closeText);
        int color = price > close ? R.color.color_FF424A : price < close ? R.color.color_00AA3B : R.color.color_666666;
        if (ProductState.isSpecialCategory(product.id)) {
            // Special products show the truncated whole number.
            PriceTextUtil.setPriceText(context, priceView, color, "" + (int) price);
        } else {
            PriceTextUtil.setPriceValue(context, priceView, color, price);
        }
        // Both visibility and image are set every time, because the row may be recycled from
        // another product.
        arrowView.setVisibility(price == close ? View.INVISIBLE : View.VISIBLE);
        arrowView.setImageResource(price > close ? R.drawable.home_icon_up : R.drawable.home_icon_down);
        return convertView;
    }
}
