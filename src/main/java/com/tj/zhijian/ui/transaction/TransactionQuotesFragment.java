/*
 * Shows the trading market screen: a product list, the available balance, the total floating
 * profit and a recharge button. Product data is cached in the shared ProductState.etListResult.
 * requestProductsByCategory binds that cache when it holds products; otherwise it fetches from the
 * server, trying getFundList first when ProductState.hasPendingRecharge is set and falling back to
 * loadProducts. Each successful non-empty response is stored in the cache before bindProducts
 * hands it to the adapter. onResume re-reads the balance and requests products only while the
 * adapter is empty, and onEventReceived updates held-position flags, the floating profit and the
 * balance.
 */
package com.tj.zhijian.ui.transaction;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.commonlibrary.utils.ClickUtil;
import com.app.commonlibrary.views.pulltorefresh.PullToRefreshBase;
import com.app.commonlibrary.views.pulltorefresh.PullToRefreshListView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tj.zhijian.R;
import com.tj.zhijian.adapter.BuyingAndSellingAdapter;
import com.tj.zhijian.base.CommonFragment;
import com.tj.zhijian.config.ProductState;
import com.tj.zhijian.entity.ETListResultEntity;
import com.tj.zhijian.entity.HLUserInfoEntity;
import com.tj.zhijian.entity.TransactionHavedWarehouseEntity;
import com.tj.zhijian.entity.UmengEnum;
import com.tj.zhijian.http.HttpManager;
import com.tj.zhijian.http.RequestBodyBuilder;
import com.tj.zhijian.http.support.ApiSubscriber;
import com.tj.zhijian.ui.activity.RechargeActivity;
import com.tj.zhijian.ui.kline.ProductDetailActivity_K;
import com.tj.zhijian.util.LogUtil;
import com.tj.zhijian.util.PriceTextUtil;
import com.tj.zhijian.util.RxSchedulers;
import com.tj.zhijian.util.tools.AppUtils;
import com.tj.zhijian.util.tools.SharedPrefsUtil;
import com.tj.zhijian.util.tools.UmengEventLogger;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TransactionQuotesFragment extends CommonFragment {
    /**
     * Kept across onCreateView calls so the layout is inflated, bound and set up once per fragment
     * instance; later calls return the same view.
     */
    private View rootView;
    @BindView(R.id.txt_Available_money)
    TextView txtAvailableMoney;
    @BindView(R.id.txt_all_floating_money)
    TextView txtAllFloatingMoney;
    @BindView(R.id.pullToRefreshListView)
    PullToRefreshListView mPullToRefreshListView;


    /**
     * Created in initViews and filled only through bindProducts; onEventReceived changes the
     * isHaved flag on its items in place and then redraws.
     */
    private BuyingAndSellingAdapter quotesAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating only when rootView is null keeps the existing hierarchy and bindings when the
        // view is requested again, so initViews runs once.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_transaction_quotes, null);
            // Binding has to come before initViews, which uses the bound views.
            ButterKnife.bind(this, rootView);
            initViews();
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the stored user info on every resume, so the balance shown follows the latest
        // saved value.
        showBalance();
        // Products are requested only while the list is empty, so a filled list is not fetched
        // again on every resume, while a failed earlier load is retried here.
        if (quotesAdapter != null && quotesAdapter.getItems().size() <= 0) {
            requestProductsByCategory();
        }
        // Page start and end are reported as a pair from onResume and onPause, so both calls use
        // the same page name.
        MobclickAgent.onPageStart("TransactionQuotesFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("TransactionQuotesFragment");
    }

    /**
     * Shows the stored balance only when the user is logged in and stored user info exists; in
     * both other cases both money fields show dashes. The balance is turned into text by
     * concatenation and parsed back with Float.parseFloat. When a balance is shown, the floating
     * money field is left as it is; the case 5 event in onEventReceived fills it.
     */
    private void showBalance() {

        if (AppUtils.isUserLoggedIn(getContext())) {
            HLUserInfoEntity userInfo = SharedPrefsUtil.getObject(getActivity(), "hluserinfo");
            if (userInfo != null) {
                PriceTextUtil.setBalanceText(getContext(), txtAvailableMoney, R.color.black, Float.parseFloat(userInfo.getBallance() + ""));
            } else {
                txtAvailableMoney.setText("-----");
                txtAllFloatingMoney.setText("-----");
            }
        } else {
            txtAvailableMoney.setText("-----");
            txtAllFloatingMoney.setText("-----");
        }
    }

    private void initViews() {
        AppUtils.setNumberTypeface(txtAvailableMoney, getActivity());
        AppUtils.setNumberTypeface(txtAllFloatingMoney, getActivity());
        // Pull-to-refresh is disabled, so products load only through requestProductsByCategory and
        // not by a pull gesture.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        quotesAdapter = new BuyingAndSellingAdapter();
        mPullToRefreshListView.setAdapter(quotesAdapter);
        mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                if (ClickUtil.isFastDoubleClick()) {
                    // 快速点击
                    return;
                }
                LogUtil.debug(quotesAdapter.getItem(position).name);
                // The analytics label is the product name and is sent only when the item has a
                // non-empty name; opening the detail screen below happens either way.
                if (quotesAdapter != null && quotesAdapter.getItem(position) != null && !TextUtils.isEmpty(quotesAdapter.getItem(position).name)) {
                    //统计交易市场产品点击
                    UmengEventLogger.onEventWithLabel(getContext(), UmengEnum.DEAL_MARKET_PRODUCT_CLICK, quotesAdapter.getItem(position).name);
                }
                Bundle bundle = new Bundle();
                // The detail screen receives the product id under the key product_id.
                bundle.putSerializable("product_id", quotesAdapter.getItem(position).id);
                openActivity(ProductDetailActivity_K.class, bundle);
            }
        });
    }


    /**
     * A cached list with at least one product is bound directly with no request, so a later
     * instance of this screen reuses data loaded earlier.
     */
    private void requestProductsByCategory() {
        if (ProductState.etListResult != null && ProductState.etListResult.products != null && ProductState.etListResult.products.size() > 0) {
            bindProducts();
        } else {
            // With a pending recharge, getFundList is tried first and the category request is
            // the fallback on failure. An empty successful response binds nothing and does not
            // fall back.
            if (ProductState.hasPendingRecharge) {
                HttpManager.getInstance().getApi()
                        .getFundList()
                        .compose(RxSchedulers.applySchedulers())
                        .subscribe(new ApiSubscriber<ETListResultEntity>() {

                            @Override
                            public void onSuccess(ETListResultEntity etProductListResult) {
                                // A null or empty response returns without touching the cache or
                                // the adapter, so the list stays as it was.
                                if (etProductListResult == null || etProductListResult.products == null || etProductListResult.products.size() <= 0)
                                    return;
                                // Stored in the shared cache before binding so that bindProducts,
                                // which reads only ProductState, sees the new list.
                                ProductState.etListResult = etProductListResult;
                                bindProducts();
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                loadProducts();
                            }
                        });
            } else {
                loadProducts();
            }
        }

    }

    /**
     * Requests products for category ids 0, 3 and 6, sent together as one list under
     * product_cat_id. A successful non-empty result replaces the shared cache and is bound.
     * Failures leave the list empty, so the next onResume requests again.
     */
    private void loadProducts() {
        List<Integer> catIds = new ArrayList<>();
        catIds.add(0);
        catIds.add(3);
        catIds.add(6);
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("product_cat_id", catIds);
        HttpManager.getInstance().getApi()
                .getProductList(RequestBodyBuilder.build(paramsMap))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ApiSubscriber<ETListResultEntity>() {

                    @Override
                    public void onSuccess(ETListResultEntity etProductListResult) {
                        if (etProductListResult == null || etProductListResult.products == null || etProductListResult.products.size() <= 0)
                            return;
                        ProductState.etListResult = etProductListResult;
                        bindProducts();
                    }

                    @Override
                    public void onFailure(int code, String msg) {

                    }
                });


    }

    //绑定
    private void bindProducts() {
        // Expects ProductState.etListResult to be non-null; each caller either checks it or has
        // just set it.
        quotesAdapter.setItems(ProductState.etListResult.products);
    }


    /**
     * The generated binding already wraps this in a debouncing listener, and isFastDoubleClick
     * adds a second check against repeated taps.
     */
    @OnClick({R.id.txt_Recharge})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.txt_Recharge:
                if (ClickUtil.isFastDoubleClick()) {
                    // 快速点击
                    return;
                }
                // The recharge screen opens only when checkLogin calls onLoggedIn.
                AppUtils.checkLogin(getContext(), new AppUtils.LoginCallback() {

                    @Override
                    public void onLoggedIn() {
                        Bundle bundle = new Bundle();
                        // RechargeActivity receives the extra to_recharge with the value
                        // from_market.
                        bundle.putString("to_recharge", "from_market");
                        openActivity(RechargeActivity.class, bundle);
                        //统计充值
                        UmengEventLogger.onEvent(getContext(), UmengEnum.DEAL_MARKET_RECHARGE);
                    }
                });
                break;
        }
    }

    /**
     * Handles three event codes. 19 only redraws the current items, 49 recomputes each product's
     * isHaved flag from a list of orders, and 5 updates the floating profit and the balance.
     */
    @Override
    public void onEventReceived(int event, Bundle data) {
        super.onEventReceived(event, data);
        switch (event) {
            case 19:
                quotesAdapter.notifyDataSetChanged();
                break;
            case 49:
                // Without the entity key, or with a null or empty order list, every product's
                // isHaved is reset to false.
                if (data.containsKey("entity")) {
                    List<TransactionHavedWarehouseEntity.OrdersBean> orders = (List<TransactionHavedWarehouseEntity.OrdersBean>) data.getSerializable("entity");
                    if (orders != null && orders.size() > 0) {
                        if (quotesAdapter != null && quotesAdapter.getItems() != null && quotesAdapter.getItems().size() > 0) {
                            // A product counts as held when its id equals the order's type as
                            // text; for example, an order of type 12 marks the product whose id is
                            // "12". Each flag is cleared before the search, so products no longer
                            // held are reset, and the inner break stops at the first matching
                            // order.
                            for (int i = 0; i < quotesAdapter.getItems().size(); i++) {
                                quotesAdapter.getItems().get(i).isHaved = false;
                                for (TransactionHavedWarehouseEntity.OrdersBean order : orders) {
                                    if (quotesAdapter.getItems().get(i).id.equals(String.valueOf(order.getType()))) {
                                        quotesAdapter.getItems().get(i).isHaved = true;
                                        break;
                                    }
                                }
                            }
                            quotesAdapter.notifyDataSetChanged();
                        }
                    } else {
                        if (quotesAdapter != null && quotesAdapter.getItems() != null && quotesAdapter.getItems().size() > 0) {
                            for (int i = 0; i < quotesAdapter.getItems().size(); i++) {
                                quotesAdapter.getItems().get(i).isHaved = false;
                            }
                            quotesAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    if (quotesAdapter != null && quotesAdapter.getItems() != null && quotesAdapter.getItems().size() > 0) {
                        for (int i = 0; i < quotesAdapter.getItems().size(); i++) {
                            quotesAdapter.getItems().get(i).isHaved = false;
                        }
                        quotesAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case 5:
                if (data.containsKey("AllFloatingMoney")) {
                    // The colour follows the sign: zero uses color_212122, positive color_ff5050
                    // and negative color_00B928. The final else is reached only for NaN, which
                    // fails all three comparisons.
                    if (data.getFloat("AllFloatingMoney") == 0) {
                        PriceTextUtil.setProfitText(getActivity(), txtAllFloatingMoney, R.color.color_212122, 0.0F);
                    } else if (data.getFloat("AllFloatingMoney") > 0) {
                        PriceTextUtil.setProfitText(getActivity(), txtAllFloatingMoney, R.color.color_ff5050, data.getFloat("AllFloatingMoney"));
                    } else if (data.getFloat("AllFloatingMoney") < 0) {
                        PriceTextUtil.setProfitText(getActivity(), txtAllFloatingMoney, R.color.color_00B928, data.getFloat("AllFloatingMoney"));
                    } else {
                        PriceTextUtil.setProfitText(getActivity(), txtAllFloatingMoney, R.color.color_212122, data.getFloat("AllFloatingMoney"));
                    }
                }
                // The balance is refreshed from stored user info on every such event, whether or
                // not AllFloatingMoney was present; with no stored info the old text stays.
                HLUserInfoEntity userInfo = SharedPrefsUtil.getObject(getActivity(), "hluserinfo");
                if (userInfo != null) {
                    PriceTextUtil.setBalanceText(getContext(), txtAvailableMoney, R.color.color_212122, Float.parseFloat(userInfo.getBallance() + ""));
                }
                break;
        }
    }


}
