/*
 * Binds coupon history rows into one layout: amount, description, end time and status. The
 * amount's colour depends on the type given at construction.
 */
package com.tj.zhijian.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.tj.zhijian.R;
import com.tj.zhijian.entity.VouchersHistoryListBean;
import com.tj.zhijian.util.TimeTextUtil;

/**
 * Rows of the member's coupon history; the kind 2 (expired) shows them greyed with their status.
 */
public class VouchersAdapter extends CommonAdapter<VouchersHistoryListBean> {

    private int type;

    public VouchersAdapter(Context context, int type) {
        super(context);
        this.type = type;
    }

    @Override
    public void bindView(ViewHolder viewHolder, int position, VouchersHistoryListBean bean) {
        TextView money = (TextView) viewHolder.getView(R.id.tv_money);
        TextView desc = (TextView) viewHolder.getView(R.id.tv_vouchers_desc);
        TextView time = (TextView) viewHolder.getView(R.id.tv_vouchers_time);
        TextView status = (TextView) viewHolder.getView(R.id.tv_vouchers_status);
        // Both the figure and the description show the amount divided by 100.
        money.setText(String.valueOf(bean.amount / 100));
        desc.setText(String.format("%s元代金券", bean.amount / 100));
        if (TextUtils.isEmpty(bean.end_time)) {
            // An empty end time still writes blank spaces, so a recycled row does not keep the
            // previous date.
            time.setText("  ");
        } else {
            TimeTextUtil.setTimeText(bean.end_time, time, "到期");
        }
        status.setText(bean.status);
        // Only type 2 gets the expired colour; every other type uses the usable one.
        money.setTextColor(context.getResources().getColor(type == 2 ? R.color.vouchers_expired : R.color.vouchers_usable));
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_vouchers_history;
    }
}
