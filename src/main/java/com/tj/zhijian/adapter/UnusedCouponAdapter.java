/*
 * Binds each unused coupon to a row of item_unused_vouchers, showing its amount and expiry, and
 * forwards a row tap to the listener given by setListener. Rapid repeat taps are dropped, and
 * nothing happens while no listener is set.
 */
package com.tj.zhijian.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.app.commonlibrary.utils.ClickUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tj.zhijian.R;
import com.tj.zhijian.entity.HLUserInfoEntity;
import com.tj.zhijian.util.TimeTextUtil;

//未使用的优惠券
public class UnusedCouponAdapter extends CommonAdapter<HLUserInfoEntity.CouponsBean> {


    /**
     * Optional. It is read at click time, not at bind time, so a listener set after the rows are
     * bound still receives taps.
     */
    private OnCouponClickListener clickListener;

    public void setListener(OnCouponClickListener listener) {
        this.clickListener = listener;
    }

    public interface OnCouponClickListener {

        void onVoucherClick(HLUserInfoEntity.CouponsBean bean);
    }

    public UnusedCouponAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindView(ViewHolder viewHolder, int position, HLUserInfoEntity.CouponsBean bean) {

        // A null item leaves the recycled row showing whatever it held before.
        if (bean == null) {
            return;
        }
        TextView tv_money = (TextView) viewHolder.getView(R.id.tv_money);
        TextView tv_vouchers_desc = (TextView) viewHolder.getView(R.id.tv_vouchers_desc);
        TextView tv_vouchers_time = (TextView) viewHolder.getView(R.id.tv_vouchers_time);

        // The amount is divided by 100 for both labels. For example, 500 shows "5" here and
        // "5元代金券" below.
        tv_money.setText(String.valueOf(bean.getAmount() / 100));
        tv_vouchers_desc.setText(String.format("%s元代金券", bean.getAmount() / 100));

        if (!TextUtils.isEmpty(bean.getEnd_time())) {
            TimeTextUtil.setTimeText(bean.getEnd_time(), tv_vouchers_time, "到期");
        } else {
            // Blank spaces rather than an empty string, so the row keeps its text line.
            tv_vouchers_time.setText("  ");
        }

        // A new listener is set on every bind because rows are reused. Each closure captures the
        // bean for this position.
        viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);

                //快速点击
                if (ClickUtil.isFastClick()) {
                    return;
                }

                if (clickListener == null) {
                    return;
                }

                clickListener.onVoucherClick(bean);
            }
        });
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_unused_vouchers;
    }
}
