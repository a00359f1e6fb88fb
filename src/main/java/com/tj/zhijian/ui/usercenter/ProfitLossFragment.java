/*
 * Shows one kind of fund record in a list: onCreateView builds the adapter and fires a single
 * request, whose reply fills the adapter and switches between the list and the empty view. The
 * record kind comes from the fund_key argument, so the fragment must be created with it.
 */
package com.tj.zhijian.ui.usercenter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.app.commonlibrary.views.toast.ToastUtils;
import com.tj.zhijian.R;
import com.tj.zhijian.adapter.CommonAdapter;
import com.tj.zhijian.base.CommonFragment;
import com.tj.zhijian.crypto.RequestEncryptor;
import com.tj.zhijian.entity.FundDetailBean;
import com.tj.zhijian.http.HttpManager;
import com.tj.zhijian.http.support.ApiSubscriber;
import com.tj.zhijian.util.PriceTextUtil;
import com.tj.zhijian.util.RxSchedulers;

import java.util.List;

/**
 * The member's fund records of one kind, the "fund_key" argument (5 profits, 6 losses), or the
 * empty view when there are none.
 */
public class ProfitLossFragment extends CommonFragment {

    private RecyclerView recyclerView;
    private View emptyView;
    /**
     * Created with the view and filled once per request; its item count decides which view shows.
     */
    private CommonAdapter<FundDetailBean> adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_profit_loss, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_fund);
        emptyView = rootView.findViewById(R.id.tv_fund_empty);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new CommonAdapter<FundDetailBean>(getActivity()) {
            @Override
            public void bindView(ViewHolder viewHolder, int position, FundDetailBean bean) {
                ((TextView) viewHolder.getView(R.id.tv_fund_remark)).setText(bean.remark);
                ((TextView) viewHolder.getView(R.id.tv_fund_time)).setText(bean.createTime);
                // amount must parse as a float; a negative amount is coloured color_0cb46a, and
                // zero or positive color_f74f54.
                float amount = Float.parseFloat(bean.amount);
                PriceTextUtil.setProfitText(context, (TextView) viewHolder.getView(R.id.tv_fund_amount),
                        amount < 0 ? R.color.color_0cb46a : R.color.color_f74f54, amount);
            }

            @Override
            public int getLayoutId(int position) {
                return R.layout.item_profit_loss;
            }
        };
        recyclerView.setAdapter(adapter);
        // Runs each time the view is created, so returning to the fragment fetches again.
        requestFundOrders();
        return rootView;
    }

    private void requestFundOrders() {
        JSONObject params = new JSONObject();
        // Asks for page 0 with 100 rows; records beyond the first 100 are not requested.
        params.put("page", 0);
        params.put("page_size", 100);
        // getInt returns 0 when fund_key is absent.
        params.put("type", getArguments().getInt("fund_key"));
        HttpManager.getInstance().getApi()
                .getFundOrders(RequestEncryptor.encrypt(params.toString()))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ApiSubscriber<List<FundDetailBean>>() {
                    @Override
                    public void onSuccess(List<FundDetailBean> data) {
                        adapter.setData(data);
                        // The check uses the adapter's count rather than data, so it follows
                        // whatever setData keeps.
                        showList(adapter.getItemCount() > 0);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // Earlier rows, if any, stay visible; with none, the empty view shows
                        // alongside the toast.
                        showList(adapter.getItemCount() > 0);
                        ToastUtils.show(msg);
                    }
                });
    }

    /**
     * Exactly one of the list and the empty view is visible after each call.
     */
    private void showList(boolean hasRecords) {
        recyclerView.setVisibility(hasRecords ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(hasRecords ? View.GONE : View.VISIBLE);
    }
}
