/*
 * Loads K-line pages of product 9 in a plain hosting activity and checks how rows become candle
 * bars in the page's KChartAdapter. The latest quote is fetched first and placed in
 * ProductDetailActivity_K.latestPrices, where the page reads it to add a live bar for minute
 * periods. A day period gets no live bar. The test then swaps the page's klineBean and posts event
 * 33 to rebuild the bars from hand-written rows. It shows which rows are kept, where each one
 * takes its date, and how the live bar follows the last kept row.
 */
package com.tj.zhijian.ui.trade;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.app.commonlibrary.utils.EventUtil;
import com.google.gson.Gson;
import com.tj.zhijian.entity.KlineBean;
import com.tj.zhijian.http.HttpManager;
import com.tj.zhijian.http.RequestBodyBuilder;
import com.tj.zhijian.ui.StandInScreen;
import com.tj.zhijian.ui.kline.ProductDetailActivity_K;
import com.tj.zhijian.util.DateUtil;
import com.tj.zhijian.views.ckchart.KChartAdapter;
import com.tj.zhijian.views.ckchart.KLineEntity;

import org.junit.Test;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KLineFragmentTest extends StandInScreen {

    @Test
    public void standInRowsBecomeCandlesAndTheLiveBarIsAddedBelowDayPeriods() throws Exception {
        // The latest quote as the detail screen keeps it: [id, time, price in tenths, ...].
        Map<String, Object> quote = new HashMap<>();
        quote.put("type", "now");
        quote.put("id", "9");
        // The quote has to be in latestPrices before the page loads, because the live bar is built
        // from it when the bars first arrive.
        List<String> latest = HttpManager.getInstance().getApi().getProductPrice(RequestBodyBuilder.build(quote))
                .blockingFirst().getPrices().get(0);
        ProductDetailActivity_K.latestPrices = latest;
        KLineFragment minutes = load("kline_5m");
        KChartAdapter bars = Pages.get(minutes, "kLineAdapter");
        // 500 bars come from the data and one live bar is appended, giving 501.
        assertEquals(501, bars.getCount());
        KLineEntity live = bars.getItem(500);
        assertEquals(bars.getItem(499).close, live.open, 0);
        // The live bar opens at the previous close, and its close is the quoted price divided by
        // 10; a quote of 52340 gives 5234.0.
        assertEquals(Float.parseFloat(latest.get(2)) / 10, live.close, 0.001f);
        assertEquals(live.open, live.close, live.open * 0.01f);
        assertEquals(Math.min(live.open, live.close), live.low, 0);
        assertEquals(DateUtil.formatDateTime(latest.get(1)), live.date);

        // A day period gets no live bar, so only the 500 bars from the data remain.
        assertEquals(500, Pages.<KChartAdapter>get(load("kline_day"), "kLineAdapter").getCount());

        // Six-field rows take their date from the last field; rows of other lengths are dropped.
        Pages.set(minutes, "klineBean", new Gson().fromJson("{\"arraydata\":[[\"x\",\"1\",\"2\",\"0.5\",\"3\",\"1700000000\"],"
                + "[\"2024-01-02\",\"2\",\"4\",\"1\",\"5\"],[\"1\",\"2\",\"3\"]]}", KlineBean.class));
        // Event 33 rebuilds the bars from klineBean. The 3-field row is dropped, and the two kept
        // rows plus a live bar give 3. The live bar opens at 4, the close of the five-field row
        // read from its third field.
        EventUtil.post(33);
        assertEquals(3, bars.getCount());
        assertEquals(DateUtil.formatDateTime("1700000000"), bars.getItem(0).date);
        assertEquals(2f, bars.getItem(0).close, 0);
        assertEquals("2024-01-02", bars.getItem(1).date);
        assertEquals(4f, bars.getItem(2).open, 0);
    }

    /** A K-line page of product 9 with its arguments as the detail screen passes them, once its bars are in. */
    private static KLineFragment load(String period) throws Exception {
        KLineFragment page = new KLineFragment();
        Bundle args = new Bundle();
        args.putString("type", period);
        args.putBoolean("is_night", false);
        args.putString("product_id", "9");
        page.setArguments(args);
        // Hosting the page attaches it and starts its load; the adapter is read from the hosted
        // page, and the await holds until the first bars are in.
        KChartAdapter bars = Pages.get(Pages.host(page), "kLineAdapter");
        await(() -> bars.getCount() > 0);
        return page;
    }
}
