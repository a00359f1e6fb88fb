/*
 * Hosts MinuteHourFragment and follows one product's minute chart as quotes arrive. Before
 * hosting, the product id is stored under "product_activity_id" and yesterday's close is set in
 * ProductState, and the fragment uses both for its first load. Event 33 hands the fragment
 * ProductDetailActivity_K.latestPrices, and it applies that quote only to its own product. Event
 * 68 with a product_id bundle switches the page to another product and reloads it. The test reads
 * the live points list through Pages, so later changes show up in the same list.
 */
package com.tj.zhijian.ui.trade.minute_hour;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.app.commonlibrary.utils.EventUtil;
import com.tj.zhijian.config.ProductState;
import com.tj.zhijian.ui.StandInScreen;
import com.tj.zhijian.ui.kline.ProductDetailActivity_K;
import com.tj.zhijian.ui.trade.Pages;
import com.tj.zhijian.ui.trade.minute_hour.entity.MinuteHourBean;
import com.tj.zhijian.ui.trade.minute_hour.fragment.MinuteHourFragment;
import com.tj.zhijian.ui.trade.minute_hour.support.MinuteHourData;
import com.tj.zhijian.util.DateUtil;
import com.tj.zhijian.util.tools.SharedPrefsUtil;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class MinuteHourFragmentTest extends StandInScreen {

    @Test
    public void theStoredProductsTimelineIsDrawnAndEachTickEntersItsMinute() throws Exception {
        SharedPrefsUtil.put(app(), "product_activity_id", "12");
        ProductState.yesterdayClosePrice = "5000.0";
        MinuteHourFragment page = Pages.host(new MinuteHourFragment());
        // The list is read once and checked again after each event, because the fragment updates
        // this same list object.
        List<MinuteHourBean> points = Pages.<MinuteHourData>get(page, "minuteHourData").getMinuteHourList();
        await(() -> !points.isEmpty());
        int minutes = points.size();
        // A current timestamp keeps the tick inside the current minute.
        String now = String.valueOf(System.currentTimeMillis() / 1000);

        ProductDetailActivity_K.latestPrices = Arrays.asList("13", now, "7777", "0", "0", "0", "0");
        // The quote is for product 13 while the page shows 12, so the number of points stays the
        // same.
        EventUtil.post(33);
        assertEquals(minutes, points.size());
        ProductDetailActivity_K.latestPrices = Arrays.asList("12", now, "7777", "0", "0", "0", "0");
        EventUtil.post(33);
        MinuteHourBean last = points.get(points.size() - 1);
        assertEquals(7777, last.getPrice(), 0);
        assertEquals(DateUtil.formatHourMinute(now), last.time);
        // The percent is measured against yesterday's close: (7777 - 5000) / 5000 = 0.5554.
        assertEquals(0.5554, last.percent, 1e-4);

        Bundle product = new Bundle();
        product.putString("product_id", "13");
        EventUtil.postWithBundle(68, product);
        // The wait ends once the reloaded timeline ends in a point whose price is not the tick's
        // 7777.
        await(() -> !points.isEmpty() && points.get(points.size() - 1).getPrice() != 7777);
        assertEquals("13", Pages.get(page, "productId"));
    }
}
