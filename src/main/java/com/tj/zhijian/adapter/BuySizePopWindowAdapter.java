/*
 * getView inflates popwin_buysize_item_layout only when no recycled view is given and keeps the
 * ViewHolder in the tag. It passes each Integer item, its position and the current
 * selectedPosition to bind. setBuyType and setSelectedPosition each store their value and call
 * notifyDataSetChanged so visible rows restyle. getQuantity works from the selected position, not
 * from the item shown there.
 */
package com.tj.zhijian.adapter;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tj.zhijian.R;
import com.tj.zhijian.base.BaseListAdapter;

/**
 * Lot-size choices for a popup. The selected row is styled according to buyType.
 */
public class BuySizePopWindowAdapter extends BaseListAdapter<Integer> {
    /**
     * By default the first row is selected, in buy type "0".
     */
    private int    selectedPosition = 0;
    private String buyType          = "0";

    /**
     * setBackground, called in bind, needs API 16, hence the annotation here and on bind.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.popwin_buysize_item_layout, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // getItem returns an Integer that is unboxed for bind, so a null item would throw
        // NullPointerException.
        viewHolder.bind(getItem(position), position, selectedPosition);
        return convertView;
    }

    public void setBuyType(String buyType) {
        this.buyType = buyType;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public int getQuantity() {
        // Position 0 gives 1 and position 4 gives 5; this equals the shown lot count only when the
        // items run 1, 2, 3 in order.
        return selectedPosition + 1;
    }

    class ViewHolder {
        @BindView(R.id.txt_buy_size)TextView mTxtBuySize;

        View itemView;

        ViewHolder(View view) {
            itemView = view;
            ButterKnife.bind(this, itemView);
        }

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        public void bind(int item, int currentPosition, int selectPosition) {
            // Only the selected row is highlighted, and only in buy type "0" or "1". Any other
            // type draws every row plain.
            if (TextUtils.equals(buyType, "0") && selectPosition == currentPosition) {
                mTxtBuySize.setTextColor(itemView.getContext().getResources().getColor(R.color.color_FF424A));
                mTxtBuySize.setBackgroundResource(R.drawable.shape_solid_0df74f54_stroke_f74f54_4dp);
            } else if (TextUtils.equals(buyType, "1") && selectPosition == currentPosition) {
                mTxtBuySize.setTextColor(itemView.getContext().getResources().getColor(R.color.color_00AA3B));
                mTxtBuySize.setBackgroundResource(R.drawable.shape_solid_0d0cb46a_stroke_0cb46a_4dp);
            } else {
                mTxtBuySize.setTextColor(mTxtBuySize.getContext().getResources().getColor(R.color.color_a3a3a3));
                // The plain branch resets both the text colour and the background, so a recycled
                // row loses an earlier highlight.
                mTxtBuySize.setBackground(mTxtBuySize.getContext().getResources().getDrawable(R.color.white));
            }
            // An item of 5 is shown as "5手".
            mTxtBuySize.setText(item + "手");
        }
    }
}
