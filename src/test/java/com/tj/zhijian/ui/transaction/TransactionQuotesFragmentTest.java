/*
 * Checks the market tab's header against the user's open orders. After login, the test places two
 * orders through the api and stores the user info, then launches and opens the market tab.
 * nextRoundShows() lets the header's periodic refresh run until its held-product flags and total
 * floating profit match the current orders and quotes. After one order is closed through the api,
 * it checks the header follows. The recharge button's intent is checked at the end.
 */
package com.tj.zhijian.ui.transaction;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tj.zhijian.R;
import com.tj.zhijian.config.ProductState;
import com.tj.zhijian.crypto.RequestEncryptor;
import com.tj.zhijian.entity.ETProductEntity;
import com.tj.zhijian.entity.TransactionHavedWarehouseEntity;
import com.tj.zhijian.http.api.ApiService;
import com.tj.zhijian.http.HttpManager;
import com.tj.zhijian.ui.MainActivity;
import com.tj.zhijian.ui.MainScreenTest;
import com.tj.zhijian.util.tools.SharedPrefsUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

public class TransactionQuotesFragmentTest extends MainScreenTest {

    /**
     * Set once the tab is open and read by nextRoundShows, which runs after it is set.
     */
    private TextView floating;

    @Test
    public void marketShowsBalanceAndFollowsTheOpenOrdersWithHeldFlagsAndTotalFloatingProfit() throws Exception {
        logIn();
        ApiService api = HttpManager.getInstance().getApi();
        // Opens one order on item 901 with flag 1 and one on item 1301 with flag 0; they show up
        // as held products 9 and 13.
        buy(api, "901", "1");
        buy(api, "1301", "0");
        SharedPrefsUtil.put(app(), "hluserinfo", api.getUserInfo().blockingFirst());
        MainActivity activity = launch();
        View root = openTab(activity, R.id.tab_market).getView();
        floating = (TextView) root.findViewById(R.id.txt_all_floating_money);
        // The available balance is read once the screen opens, after both orders have been paid
        // for.
        assertEquals("4978.40", text(root, R.id.txt_Available_money));

        nextRoundShows("9 13", api.getOrderList().blockingFirst().getOrders());
        int order9 = api.getOrderList().blockingFirst().getOrders().get(0).getId();
        // Closing the first order, the one on product 9, leaves only 13 held.
        api.batchRemoveDeals(RequestEncryptor.encrypt("{\"orderids\":\"" + order9 + "\"}")).blockingFirst();
        nextRoundShows("13", api.getOrderList().blockingFirst().getOrders());

        tap(root.findViewById(R.id.txt_Recharge));
        Intent recharge = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tj.zhijian.ui.activity.RechargeActivity", recharge.getComponent().getClassName());
        assertEquals("from_market", recharge.getStringExtra("to_recharge"));
    }

    private static void buy(ApiService api, String itemId, String flag) {
        JSONObject order = new JSONObject();
        order.put("productId", itemId);
        order.put("quantity", 1);
        order.put("flag", flag);
        api.placeOrder(RequestEncryptor.encrypt(order.toString())).blockingFirst();
    }

    /**
     * Lets HeaderHelper's next round of quotes and orders come in, until the held products are these
     * and the total floating profit/loss is that of these orders at the latest quotes.
     */
    private void nextRoundShows(String heldIds, List<TransactionHavedWarehouseEntity.OrdersBean> orders) throws InterruptedException {
        // Three seconds of looper time let the header's next refresh start before the await checks
        // its results.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        // Floating profit must show two decimals and sit within 0.011 of the sum, which allows for
        // rounding to cents.
        await(() -> heldIds.equals(held()) && floating.getText().toString().matches("[-+]?\\d+\\.\\d\\d")
                && Math.abs(expectedFloating(orders) - Float.parseFloat(floating.getText().toString())) < 0.011);
    }

    /**
     * Returns an empty string before the product list has loaded; otherwise it joins the held ids
     * in list order.
     */
    private static String held() {
        StringBuilder ids = new StringBuilder();
        if (ProductState.etListResult == null) {
            return "";
        }
        for (ETProductEntity product : ProductState.etListResult.products) {
            if (product.isHaved) {
                ids.append(ids.length() == 0 ? "" : " ").append(product.id);
            }
        }
        return ids.toString();
    }

    /** Each order gains (price - open) * flu_price * quantity cents when the price moves its way (flag 0 up). */
    private static float expectedFloating(List<TransactionHavedWarehouseEntity.OrdersBean> orders) {
        // Example: flag 0, open 5000, quote 5010, flu_price 10 and quantity 1 give 10 × 10 × 1 =
        // 100 cents, which is 1.00. A quote counts for an order only when its first field equals
        // the order's type.
        float cents = 0;
        for (TransactionHavedWarehouseEntity.OrdersBean order : orders) {
            for (List<String> quote : ProductState.selectedPrice.getPrices()) {
                if (quote.get(0).equals(String.valueOf(order.getType()))) {
                    float move = Float.parseFloat(quote.get(2)) - Float.parseFloat(order.getOpen_price());
                    cents += (order.getFlag() == 0 ? move : -move) * order.getFlu_price() * order.getQuantity();
                }
            }
        }
        return cents / 100;
    }
}
