/*
 * Polls prices every period milliseconds on the main looper while shown. Each round requests
 * current prices. A non-empty reply moves the old ProductState.selectedPrice to comparePrice,
 * stores the new one and posts event 19, then fetches open orders for a logged-in user. The orders
 * are posted as event 49 and their summed floating profit as event 5. Rounds keep running until
 * hide is called.
 */
package com.tj.zhijian.util.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.app.commonlibrary.utils.EventUtil;
import com.tj.zhijian.config.ProductState;
import com.tj.zhijian.entity.ProductPrice;
import com.tj.zhijian.entity.TransactionHavedWarehouseEntity;
import com.tj.zhijian.http.HttpManager;
import com.tj.zhijian.http.RequestBodyBuilder;
import com.tj.zhijian.http.support.ApiSubscriber;
import com.tj.zhijian.util.PriceTextUtil;
import com.tj.zhijian.util.RxSchedulers;
import com.tj.zhijian.util.tools.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the quotes, and a logged-in user's open orders, fresh while the home screen shows.
 */
public class HeaderHelper {

    /** Time between two rounds, in milliseconds. */
    static long period = 3000L;

    private Handler handler = new Handler(Looper.getMainLooper());
    private Context context;

    /**
     * Each run refreshes and then posts itself again, so one posting keeps the cycle going until
     * removeCallbacks.
     */
    private Runnable round = new Runnable() {
        @Override
        public void run() {
            refresh();
            handler.postDelayed(this, period);
        }
    };

    public HeaderHelper(View headerView) {
        this.context = headerView.getContext();
    }

    /** (Re)starts the repeating round; the first runs one period from now. */
    public void show(Context context) {
        // The context is replaced so later login checks use the caller's current one.
        this.context = context;
        // Removing first keeps a repeated show from starting a second parallel cycle.
        handler.removeCallbacks(round);
        handler.postDelayed(round, period);
    }

    public void hide() {
        handler.removeCallbacks(round);
    }

    /** Runs one round now. */
    public void refresh() {
        Map<String, Object> params = new HashMap<>();
        params.put("type", "now");
        HttpManager.getInstance().getApi().getProductPrice(RequestBodyBuilder.build(params))
                .compose(RxSchedulers.<ProductPrice>applySchedulers())
                .subscribe(new ApiSubscriber<ProductPrice>() {
                    @Override
                    public void onSuccess(ProductPrice price) {
                        // An empty or missing reply leaves ProductState untouched and skips the
                        // orders request for this round.
                        if (price == null || price.getPrices() == null || price.getPrices().isEmpty()) {
                            return;
                        }
                        // The previous reply is kept in comparePrice before being replaced, so
                        // both old and new are available when event 19 is handled.
                        ProductState.comparePrice = ProductState.selectedPrice;
                        ProductState.selectedPrice = price;
                        EventUtil.post(19);
                        // Orders are loaded only after prices arrive, so the profit is computed
                        // against this round's price.
                        if (AppUtils.isUserLoggedIn(context)) {
                            loadOrders(price);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                    }
                });
    }

    private void loadOrders(final ProductPrice price) {
        HttpManager.getInstance().getApi().getOrderList()
                .compose(RxSchedulers.<TransactionHavedWarehouseEntity>applySchedulers())
                .subscribe(new ApiSubscriber<TransactionHavedWarehouseEntity>() {
                    @Override
                    public void onSuccess(TransactionHavedWarehouseEntity data) {
                        // A null reply or order list becomes an empty list, so events 49 and 5
                        // still post, the latter with 0.
                        ArrayList<TransactionHavedWarehouseEntity.OrdersBean> orders = new ArrayList<>();
                        if (data != null && data.getOrders() != null) {
                            orders.addAll(data.getOrders());
                        }
                        Bundle ordersEvent = new Bundle();
                        ordersEvent.putSerializable("entity", orders);
                        EventUtil.postWithBundle(49, ordersEvent);
                        Bundle moneyEvent = new Bundle();
                        moneyEvent.putFloat("AllFloatingMoney", totalFloatingProfit(orders, price));
                        EventUtil.postWithBundle(5, moneyEvent);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                    }
                });
    }

    /**
     * The orders' floating profit/loss summed, each as ProductDetailActivity_K.computeFloatingProfit
     * works it out from its product's current price: (price - open) * flu_price * quantity in cents,
     * shown in yuan, positive when the price moved the order's way (flag 0 up, else down).
     */
    private float totalFloatingProfit(List<TransactionHavedWarehouseEntity.OrdersBean> orders, ProductPrice price) {
        float total = 0F;
        for (TransactionHavedWarehouseEntity.OrdersBean order : orders) {
            // The order's type picks its product row, and index 2 of that row is read as the
            // current price. A missing row or empty value skips the order.
            List<String> quote = price.rowOf(String.valueOf(order.getType()));
            if (quote == null || TextUtils.isEmpty(quote.get(2))) {
                continue;
            }
            Float current = Float.parseFloat(quote.get(2));
            Float open = Float.parseFloat(order.getOpen_price());
            // E.g. open 3870, current 3875, flu_price 10 and quantity 2 give 5 * 10 * 2 = 100,
            // shown as 1.0. abs drops the sign, so direction alone decides it.
            Float profit = Math.abs(PriceTextUtil.toDisplayProfit(context, (current - open) * order.getFlu_price() * order.getQuantity()));
            // Flag 0 gains when the price is at or above open, and any other flag when it is at or
            // below. In the example, flag 0 gives +1.0 and flag 1 gives -1.0.
            boolean gaining = order.getFlag() == 0 ? current >= open : current <= open;
            // The signed value and current price are written back into each order object, which is
            // already in the event-49 bundle above.
            order.setStrQuoteChange(gaining ? profit : -profit);
            order.setmCurrentPrice(current);
            total += order.getStrQuoteChange();
        }
        return total;
    }
}
