/*
 * Shows ProductBean type names as filter rows and reports a tapped row's position to a registered
 * listener. getView inflates item_pop only when no recycled view is given, keeps the ViewHolder in
 * the view's tag and rebinds it on every call. bind sets the text and picks the selected or plain
 * style by comparing typeName with selectedType. It also installs the click listener.
 * setSelectedType calls notifyDataSetChanged, so visible rows restyle at once.
 */
package com.tj.zhijian.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.commonlibrary.utils.ClickUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tj.zhijian.R;
import com.tj.zhijian.base.BaseListAdapter;
import com.tj.zhijian.entity.ProductBean;

public class BBSFilterAdapter extends BaseListAdapter<ProductBean> {
    /**
     * Null or empty matches no row, so every row is drawn plain.
     */
    private String               selectedType;
    private OnFilterSelectedListener listener;

    public void setSelectedType(String selectedType) {
        this.selectedType = selectedType;
        notifyDataSetChanged();
    }

    public void setOnFilterSelectedListener(OnFilterSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pop, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.bind(getItem(position),position);
        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.tv_identity)TextView      mMarketName;
        @BindView(R.id.root)LinearLayout mLayout;

        View itemView;

        public ViewHolder(View view) {
            this.itemView = view;
            ButterKnife.bind(this, view);
        }

        public void bind(ProductBean item, final int position) {
            // An empty typeName leaves the text unchanged, so a recycled row keeps what it showed
            // before.
            if (!TextUtils.isEmpty(item.typeName)) {
                mMarketName.setText(item.typeName);
            }

            if (!TextUtils.isEmpty(selectedType) && TextUtils.equals(selectedType, item.typeName)) {
                mLayout.setBackgroundResource(R.drawable.shape_f6f6f6_13dp);
                mMarketName.setTextColor(Color.parseColor("#222222"));
            } else {
                mLayout.setBackgroundResource(R.drawable.shape_222222_3dp);
                mMarketName.setTextColor(Color.parseColor("#999999"));
            }

            // A new listener replaces the old one on each bind, so the captured position always
            // belongs to the item now shown.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    // Taps that ClickUtil judges too fast do nothing, and so do taps made with no
                    // listener set.
                    if (!ClickUtil.isFastDoubleClick()) {
                        if (listener != null) {
                            listener.onFilterSelected(position);
                        }
                    }
                }
            });
        }
    }

    public interface OnFilterSelectedListener {
        void onFilterSelected(int position);
    }
}
