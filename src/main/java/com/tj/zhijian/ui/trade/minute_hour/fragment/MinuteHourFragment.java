/*
 * Loads today's timeline for the selected product when the page first becomes visible, then
 * redraws on events: 68 reloads, possibly for a new product id, 33 merges the latest quote into
 * the last minute, and 34 switches night mode. Drawing waits for both the timeline and yesterday's
 * close in ProductState. timelineBean is shared between the load reply and the quote merge, and it
 * is cleared at each reload.
 */
package com.tj.zhijian.ui.trade.minute_hour.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.tj.zhijian.R;
import com.tj.zhijian.config.AppConfig;
import com.tj.zhijian.config.ProductState;
import com.tj.zhijian.entity.TimelineBean;
import com.tj.zhijian.http.HttpManager;
import com.tj.zhijian.http.RequestBodyBuilder;
import com.tj.zhijian.http.support.ApiSubscriber;
import com.tj.zhijian.ui.kline.ProductDetailActivity_K;
import com.tj.zhijian.ui.trade.minute_hour.support.MinuteHourData;
import com.tj.zhijian.ui.trade.minute_hour.view.MinuteHourView;
import com.tj.zhijian.util.DateUtil;
import com.tj.zhijian.util.PriceTextUtil;
import com.tj.zhijian.util.RxSchedulers;
import com.tj.zhijian.util.tools.AppUtils;
import com.tj.zhijian.util.tools.SharedPrefsUtil;
import com.tj.zhijian.views.PagerFragment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The minute-chart page of the product detail.
 */
public class MinuteHourFragment extends PagerFragment {

    private MinuteHourData minuteHourData = new MinuteHourData();
    private MinuteHourView chartView;
    private TimelineBean timelineBean;
    /**
     * Read from shared preferences at creation and replaced by event 68; replies and quotes for
     * any other id are ignored.
     */
    private String productId;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_minute_hour;
    }

    @Override
    protected void initViews(View view) {
        chartView = (MinuteHourView) view.findViewById(R.id.minute_hour_chart);
        chartView.setNight(AppUtils.isNightMode(getContext()));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty id is still sent when nothing was stored.
        productId = SharedPrefsUtil.getValue(getContext(), "product_activity_id", "");
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        loadTimeline();
    }

    private void loadTimeline() {
        // Cleared first so quotes arriving during the reload are not merged into the previous
        // product's rows.
        timelineBean = null;
        Map<String, Object> params = new HashMap<>();
        params.put("type", "timeline_today");
        params.put("id", productId);
        // A reply for a product the user has since switched away from is dropped.
        String requestedProductId = productId;
        HttpManager.getInstance().getApi().getTimeline(RequestBodyBuilder.build(params))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ApiSubscriber<TimelineBean>() {
                    @Override
                    public void onSuccess(TimelineBean bean) {
                        // Example: a load starts for A and the user switches to B; A's reply then
                        // arrives, the ids differ, it is dropped, and B's reply draws instead.
                        if (!TextUtils.equals(requestedProductId, productId)) {
                            return;
                        }
                        timelineBean = bean;
                        render();
                    }

                    @Override
                    public void onFailure(int code, String message) {
                    }
                });
    }

    /**
     * Draws the timeline once it and yesterday's close are known.
     */
    private void render() {
        String basePrice = ProductState.yesterdayClosePrice;
        // This also runs on every quote, so a close price that arrives later takes effect at the
        // next event 33.
        if (timelineBean == null || chartView == null || TextUtils.isEmpty(basePrice)) {
            return;
        }
        minuteHourData.setTimelineData(timelineBean, AppConfig.channelName, basePrice);
        // basePrice must parse as a number; non-numeric text throws NumberFormatException here.
        chartView.setData(minuteHourData, Double.parseDouble(basePrice));
    }

    /**
     * The latest quote of this product becomes the price of its minute: the last row when that
     * minute is already there, else a new row.
     */
    private void addLatestPrice() {
        List<String> latest = ProductDetailActivity_K.latestPrices;
        // latest is read as the product id at index 0, the quote time at 1 and the price at 2, and
        // it must have at least seven entries.
        if (timelineBean == null || timelineBean.getArraydata() == null || latest == null
                || latest.size() < 7 || !TextUtils.equals(productId, latest.get(0))) {
            return;
        }
        Float price = Float.valueOf(latest.get(2));
        // Special categories keep the raw float text; all others go through
        // PriceTextUtil.adjustPrice.
        String shown = String.valueOf(ProductState.isSpecialCategory(productId) ? price : PriceTextUtil.adjustPrice(getContext(), price));
        String time = DateUtil.formatHourMinute(latest.get(1));
        List<List<String>> rows = timelineBean.getArraydata();
        // Example: if the last row is at 10:31 and the quote formats to 10:31, that row is
        // replaced; a quote at 10:32 appends a new row.
        if (!rows.isEmpty() && time.equals(rows.get(rows.size() - 1).get(0))) {
            rows.remove(rows.size() - 1);
        }
        rows.add(Arrays.asList(time, shown));
    }

    @Override
    public void onEventReceived(int eventCode, Bundle bundle) {
        super.onEventReceived(eventCode, bundle);
        switch (eventCode) {
            case 68:
                // Without product_id the same product is reloaded.
                if (bundle.containsKey("product_id")) {
                    productId = bundle.getString("product_id");
                }
                loadTimeline();
                break;
            case 33:
                // The merge must come before render so the new quote is drawn.
                addLatestPrice();
                render();
                break;
            case 34:
                if (chartView != null) {
                    chartView.setNight(bundle.getBoolean("IS_NIGHT"));
                }
                break;
            default:
                break;
        }
    }
}
