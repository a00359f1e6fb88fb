/*
 * Tests ProductDetailActivity_K's steps one at a time, on an activity that created allows to throw
 * partway through create. Pages reads and writes private fields and methods by name. holdOrders,
 * tradeQuotas, productId and buyFlag are filled in directly, then computeFloatingProfit,
 * setupBuyPopupViews and setupHoldPopupViews are called by reflection on popups inflated here.
 * Results are read from the activity's views, the popups, the orders themselves and, for closing
 * holdings, the StandInServer's order list.
 */
package com.tj.zhijian.ui.kline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tj.zhijian.R;
import com.tj.zhijian.adapter.HavedwarehouseWindowAdapterNew;
import com.tj.zhijian.entity.TradeQuota;
import com.tj.zhijian.entity.TransactionHavedWarehouseEntity.OrdersBean;
import com.tj.zhijian.http.HttpManager;
import com.tj.zhijian.http.RequestBodyBuilder;
import com.tj.zhijian.http.api.ApiService;
import com.tj.zhijian.ui.StandInScreen;
import com.tj.zhijian.ui.trade.Pages;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The detail screen's own steps, driven on the screen as far as its onCreate gets (the known limit).
 */
public class ProductDetailPartsTest extends StandInScreen {

    @Test
    public void floatingProfitTakesItsSignFromTheDirection() throws Exception {
        ProductDetailActivity_K activity = created();
        // Two orders of type 9, both opened at 35500 with flu_price 10: A1 is two lots with flag
        // 0, and A2 is one lot with flag 1.
        List<OrdersBean> orders = new Gson().fromJson("[{\"id\":1,\"order_no\":\"A1\",\"type\":9,\"open_price\":\"35500\","
                + "\"flu_price\":10,\"quantity\":2,\"flag\":0},{\"id\":2,\"order_no\":\"A2\",\"type\":9,"
                + "\"open_price\":\"35500\",\"flu_price\":10,\"quantity\":1,\"flag\":1}]", new TypeToken<List<OrdersBean>>() {
        }.getType());
        Pages.<List<OrdersBean>>get(activity, "holdOrders").addAll(orders);
        Method compute = Pages.method(ProductDetailActivity_K.class, "computeFloatingProfit", Float.class);
        TextView total = activity.findViewById(R.id.txt_floating_money);

        // At 35600, 100 above the open price, A1 gains 20 and A2, with the other flag, loses 10,
        // so the total shows +10.00.
        compute.invoke(activity, 35600f);
        // await runs the main looper until the total has text, which also covers an update posted
        // to it.
        await(() -> total.length() > 0);
        assertEquals("+10.00", total.getText().toString());
        assertEquals(20f, orders.get(0).getStrQuoteChange(), 0.001f);
        assertEquals(-10f, orders.get(1).getStrQuoteChange(), 0.001f);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lin_have_warehouse).getVisibility());

        // A new adapter over the same orders formats each stored change: a gain with a plus sign
        // in color_ff5050, a loss in color_22B642.
        HavedwarehouseWindowAdapterNew rows = new HavedwarehouseWindowAdapterNew();
        rows.setItems(orders);
        assertProfit(rows, 0, "+20.00", R.color.color_ff5050);
        assertProfit(rows, 1, "-10.00", R.color.color_22B642);

        // At 35400, 100 below the open price, every sign flips: A1 -20, A2 +10, total -10.00; the
        // wait is on the leading minus because the total already has text.
        compute.invoke(activity, 35400f);
        await(() -> total.getText().toString().startsWith("-"));
        assertEquals("-10.00", total.getText().toString());
        assertEquals(-20f, orders.get(0).getStrQuoteChange(), 0.001f);
        assertEquals(10f, orders.get(1).getStrQuoteChange(), 0.001f);
    }

    @Test
    public void buySizeRowsTakeTheDirectionsColourAndSetTheLots() throws Exception {
        ProductDetailActivity_K activity = created();
        Pages.set(activity, "productId", "9");
        // A single quota row: price 1000, fee 80, hold_fee 50, flu_price 10.
        Pages.<List<TradeQuota>>get(activity, "tradeQuotas").add(new Gson().fromJson(
                "{\"id\":\"901\",\"price\":\"1000\",\"fee\":\"80\",\"hold_fee\":\"50\",\"flu_price\":\"10\"}", TradeQuota.class));
        View popup = LayoutInflater.from(activity).inflate(R.layout.popup_buy_uporlow_new, null);
        // buyFlag "1" opens the popup with color_00AA3B for the chosen size; tapping lin_buy_up
        // below changes it to color_FF424A.
        Pages.set(activity, "buyFlag", "1");
        Pages.method(ProductDetailActivity_K.class, "setupBuyPopupViews", View.class, int.class).invoke(activity, popup, 1);

        GridView grid = popup.findViewById(R.id.noGridView);
        // Ten lot sizes are offered; only the chosen one takes the direction's colour, and the
        // rest are color_a3a3a3.
        assertEquals(10, grid.getAdapter().getCount());
        assertSize(grid, 0, "1手", R.color.color_00AA3B);
        assertSize(grid, 1, "2手", R.color.color_a3a3a3);
        // Choosing 3 lots moves the highlight and, with this quota, gives 30 as the total needed
        // and 0.30 unit income, which is 0.10 per lot, as one lot shows later.
        grid.performItemClick(null, 2, 2);
        assertSize(grid, 2, "3手", R.color.color_00AA3B);
        assertSize(grid, 0, "1手", R.color.color_a3a3a3);
        assertEquals("30", text(popup, R.id.txt_allneed_money));
        assertEquals(activity.getString(R.string.txt_string_fall_income_01, "0.30"), text(popup, R.id.txt_unit_income));

        // Switching direction keeps the 3-lot choice, recolours it, and changes the income line
        // from the fall string to the unit-income string.
        tap(popup.findViewById(R.id.lin_buy_up));
        assertSize(grid, 2, "3手", R.color.color_FF424A);
        grid.performItemClick(null, 0, 0);
        assertEquals(activity.getString(R.string.txt_string_unit_income_01, "0.10"), text(popup, R.id.txt_unit_income));
    }

    @Test
    public void checkedHoldingsAreClosedThroughTheConfirmDialog() throws Exception {
        // A real holding is opened on the server first, so the order list has an entry for the
        // close request to remove.
        logIn("13800138000", "123456");
        Map<String, Object> order = new HashMap<>();
        order.put("productId", "901");
        order.put("quantity", 2);
        order.put("flag", "0");
        ApiService api = HttpManager.getInstance().getApi();
        api.purchaseOrder(RequestBodyBuilder.buildBodyWith(order, null)).blockingFirst();
        ProductDetailActivity_K activity = created();
        Pages.set(activity, "productId", "9");
        List<OrdersBean> held = Pages.get(activity, "holdOrders");
        // holdOrders is filled from the server's order list, so the popup row refers to the order
        // that was really placed.
        held.addAll(api.getOrderList().blockingFirst().getOrders());
        View popup = LayoutInflater.from(activity).inflate(R.layout.popup_havedwarehouse, null);
        Pages.method(ProductDetailActivity_K.class, "setupHoldPopupViews", View.class).invoke(activity, popup);
        assertEquals(1, ((ListView) popup.findViewById(R.id.popwindow_listview)).getAdapter().getCount());

        // Select-all checks every holding and enables txt_close.
        popup.findViewById(R.id.checkbox_haved_all).performClick();
        assertTrue(held.get(0).ismHavedChecked() && popup.findViewById(R.id.txt_close).isEnabled());
        tap(popup.findViewById(R.id.txt_close));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(1, ((ListView) confirm.findViewById(R.id.listview_checked)).getAdapter().getCount());
        // The right button confirms; the dialog closes after the close request, and the server
        // then lists no orders.
        confirm.findViewById(R.id.dialog_btn_right).performClick();
        await(() -> !confirm.isShowing());
        assertFalse(confirm.isShowing());
        assertTrue(api.getOrderList().blockingFirst().getOrders().isEmpty());
    }

    private static void assertProfit(HavedwarehouseWindowAdapterNew rows, int position, String text, int color) {
        ListView list = new ListView(RuntimeEnvironment.getApplication());
        // Passing null as convertView makes the adapter build a fresh row each time, so each call
        // reads that position's own formatting.
        TextView profit = rows.getView(position, null, list).findViewById(R.id.order_profit);
        assertEquals(text, profit.getText().toString());
        assertEquals(list.getResources().getColor(color), profit.getCurrentTextColor());
    }

    private static void assertSize(GridView grid, int position, String text, int color) {
        TextView size = (TextView) grid.getAdapter().getView(position, null, grid);
        assertEquals(text, size.getText().toString());
        assertEquals(grid.getResources().getColor(color), size.getCurrentTextColor());
    }

    /** The screen as far as its onCreate gets: bound, then stopped by the hidden colour string (README). */
    private static ProductDetailActivity_K created() {
        ActivityController<ProductDetailActivity_K> controller = Robolectric.buildActivity(ProductDetailActivity_K.class);
        try {
            // Whatever onCreate set before it stopped remains on the activity returned here, and
            // the tests supply the rest through Pages.
            controller.create();
        } catch (RuntimeException hiddenColour) {
            // the known limit: applyNightTheme's Color.parseColor("")
        }
        return controller.get();
    }
}
