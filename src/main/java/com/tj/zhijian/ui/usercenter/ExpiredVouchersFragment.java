/*
 * Lists the user's expired vouchers. On the first view creation it sets up a vertical RecyclerView
 * with a VouchersAdapter, then requests one page of voucher history. Only entries whose status
 * equals the expired label are kept in expiredVouchers, which is then handed to the adapter.
 * Depending on the result, either the list is shown and the empty view hidden, or the other way
 * round.
 */
package com.tj.zhijian.ui.usercenter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.app.commonlibrary.views.toast.ToastUtils;
import com.tj.zhijian.R;
import com.tj.zhijian.adapter.VouchersAdapter;
import com.tj.zhijian.base.CommonFragment;
import com.tj.zhijian.http.HttpManager;
import com.tj.zhijian.entity.VouchersHistoryListBean;
import com.tj.zhijian.http.RequestBodyBuilder;
import com.tj.zhijian.http.support.ApiSubscriber;
import com.tj.zhijian.util.RxSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExpiredVouchersFragment extends CommonFragment {

    private View rootView;
    private RecyclerView recyclerView;
    private LinearLayout emptyView;

    //Adapter
    private VouchersAdapter vouchersAdapter;
    //请求过来的数据
    private List<VouchersHistoryListBean> expiredVouchers = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_vouchers, null);
            // Must run before loadData, because the request callbacks use recyclerView,
            // emptyView and vouchersAdapter.
            initViews();
            loadData();
        }
        return rootView;
    }

    private void initViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycleView);
        emptyView = (LinearLayout) rootView.findViewById(R.id.empty_root);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Tells the RecyclerView that its own size does not depend on the adapter's contents, so
        // changes to the items do not force a new layout of the list itself.
        recyclerView.setHasFixedSize(true);

        vouchersAdapter = new VouchersAdapter(getActivity(), 2);
        recyclerView.setAdapter(vouchersAdapter);
    }

    private void loadData() {
        requestExpiredVouchers();
    }

    /**
     * 请求已过期优惠券
     */
    private void requestExpiredVouchers() {
        // Asks for page 0 with up to 200 items in a single request; no further pages are
        // requested.
        Map<String, Object> paramsMap = new HashMap<String, Object>(3);
        paramsMap.put("page", 0);
        paramsMap.put("page_size", 200);
        HttpManager.getInstance().getApi()
                .getHistoryCoupons(RequestBodyBuilder.build(paramsMap))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ApiSubscriber<List<VouchersHistoryListBean>>() {
                    @Override
                    public void onSuccess(List<VouchersHistoryListBean> data) {
                        if (data != null && data.size() > 0) {
                            expiredVouchers.clear();
                            for (VouchersHistoryListBean bean : data) {
                                // Only an exact match of the status text keeps an entry; entries
                                // with any other status are dropped.
                                if (!TextUtils.isEmpty(bean.status) && "已过期".equals(bean.status)) {//已过期
                                    expiredVouchers.add(bean);
                                }
                            }
                            if (expiredVouchers.size() > 0) {
                                recyclerView.setVisibility(View.VISIBLE);
                                emptyView.setVisibility(View.GONE);
                            } else {
                                recyclerView.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                            }
                            vouchersAdapter.setData(expiredVouchers);
                        } else {
                            // A null or empty response shows the empty view but leaves
                            // expiredVouchers and the adapter unchanged.
                            recyclerView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // The empty view replaces the list only when the adapter holds nothing, so
                        // data from an earlier load stays visible; the message is shown either
                        // way.
                        if (vouchersAdapter.getItemCount() == 0) {
                            recyclerView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        }
                        ToastUtils.show(msg);
                    }
                });
    }
}
