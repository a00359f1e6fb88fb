/*
 * Shows a candlestick chart for one product and period type. Arguments supply the type, product id
 * and typeCode, the first lazy load requests the bars, and renderKline turns the reply into chart
 * entries for the adapter. Incoming events do one of three things: reload for a new product,
 * redraw from the cached reply, or switch the night background. The reply is kept in klineBean, so
 * a redraw can rebuild the list without another request. For intraday types it also appends a bar
 * built from the activity's static latestPrices.
 */
package com.tj.zhijian.ui.trade;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import com.app.commonlibrary.utils.ClickUtil;
import com.app.commonlibrary.views.toast.ToastUtils;
import com.tj.zhijian.R;
import com.tj.zhijian.http.HttpManager;
import com.tj.zhijian.config.AppConfig;
import com.tj.zhijian.config.ProductState;
import com.tj.zhijian.entity.KlineBean;
import com.tj.zhijian.http.RequestBodyBuilder;
import com.tj.zhijian.http.support.ApiSubscriber;
import com.tj.zhijian.ui.kline.ProductDetailActivity_K;
import com.tj.zhijian.util.DateUtil;
import com.tj.zhijian.util.PriceTextUtil;
import com.tj.zhijian.util.RxSchedulers;
import com.tj.zhijian.views.PagerFragment;
import com.tj.zhijian.views.ckchart.KChartAdapter;
import com.tj.zhijian.views.ckchart.KChartView;
import com.tj.zhijian.views.ckchart.KLineCalculator;
import com.tj.zhijian.views.ckchart.KLineEntity;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * k线图（日k），周k，月k
 */

public class KLineFragment extends PagerFragment {

    private KChartView chartView;
    private KChartAdapter kLineAdapter;
    private ProgressBar progressBar;
    /**
     * Besides being sent as the request's type, klineType decides in renderKline whether the live
     * bar is appended; "kline_day" and "kline_week" never get it.
     */
    private String klineType;
    private String typeCode;
    private boolean night;
    private String productId;

    /**
     * Last reply for the current product. It is null while a request is pending, which makes
     * renderKline show the spinner instead of drawing.
     */
    private KlineBean klineBean;

    @Override
    protected int getLayoutId() { // 布局
        return R.layout.fragment_professional_kline;
    }

    @Override
    protected void initViews(View view) {

        progressBar = (ProgressBar) getContentView().findViewById(R.id.loading_progress);

        chartView = (KChartView) getContentView().findViewById(R.id.ly_professional_kline);

        chartView.setType(klineType, typeCode);

        kLineAdapter = new KChartAdapter();

        chartView.setAdapter(kLineAdapter);

        //超出k线左右范围的间距
        chartView.setOverScrollRange(ClickUtil.dip2px(getContext(), 100.0F));

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // onCreate runs before the fragment's view is created, so klineType and typeCode are
        // already set when initViews passes them to setType.
        Bundle arguments = getArguments();
        if (arguments != null) {
            klineType = arguments.getString("type");
            night = arguments.getBoolean("is_night");
            productId = arguments.getString("product_id");

            try {
                // An empty or missing typeCode falls back to AppConfig.channelName.
                typeCode = arguments.getString("typeCode");
                if (TextUtils.isEmpty(typeCode)) {
                    typeCode = AppConfig.channelName;
                }
            } catch (Exception e) {

            }
        }

    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();

        loadKlineData();

    }

    /**
     * 加载k线数据
     */
    private void loadKlineData() {
        // Clearing the cached reply first means a redraw event arriving mid-request shows the
        // spinner rather than the previous product's bars.
        klineBean = null;
        Map<String, Object> params = new HashMap<>();
        params.put("type", klineType);
        params.put("id", productId);
        params.put("quantity", 500);
        // A reply for a product the user has since switched away from is dropped.
        String requestedProductId = productId;

        HttpManager.getInstance().getApi().getPriceKline(RequestBodyBuilder.build(params))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ApiSubscriber<KlineBean>() {
                    @Override
                    public void onSuccess(KlineBean bean) {
                        if (!TextUtils.equals(requestedProductId, productId)) {
                            return;
                        }
                        klineBean = bean;

                        renderKline();
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        // A failure for a product that is no longer current is ignored too, so it
                        // cannot hide the spinner of the newer request.
                        if (TextUtils.equals(requestedProductId, productId)) {
                            progressBar.setVisibility(View.GONE);
                            ToastUtils.show(message);
                        }
                    }
                });


    }

    /**
     * 绘制本frag相应k线
     */
    private void renderKline() {

        // With no reply or no rows the spinner stays visible and the chart keeps whatever data it
        // already had.
        if (klineBean == null || klineBean.getArraydata() == null
                || klineBean.getArraydata().size() <= 0) {
            progressBar.setVisibility(View.VISIBLE);
            return;
        }
        List<KLineEntity> dataSource = new ArrayList<>();

        for (int i = 0; i < klineBean.getArraydata().size(); i++) {
            KLineEntity entity = new KLineEntity();
            List<String> priceObj = klineBean.getArraydata().get(i);
            // Five-field rows are date, open, close, low, high. Six-field rows use the same price
            // slots but take the time from the last field. Rows of any other length are dropped,
            // and a price that Float.valueOf cannot parse throws NumberFormatException.
            if (priceObj.size() == 5) {
                entity.date = priceObj.get(0);
                entity.open = Float.valueOf(priceObj.get(1));
                entity.close = Float.valueOf(priceObj.get(2));
                entity.low = Float.valueOf(priceObj.get(3));
                entity.high = Float.valueOf(priceObj.get(4));
                dataSource.add(entity);
            } else if (priceObj.size() == 6) {
                //时间取末位字段并转换格式
                entity.date = DateUtil.formatDateTime(priceObj.get(5));
                entity.open = Float.valueOf(priceObj.get(1));
                entity.close = Float.valueOf(priceObj.get(2));
                entity.low = Float.valueOf(priceObj.get(3));
                entity.high = Float.valueOf(priceObj.get(4));
                dataSource.add(entity);
            }

        }

        //追加一根由上一收盘价和最新价构成的k线
        if (dataSource != null && dataSource.size() > 0
                && ProductDetailActivity_K.latestPrices != null
                && ProductDetailActivity_K.latestPrices.size() >= 7
                && !klineType.equals("kline_day")
                && !klineType.equals("kline_week")) {
            // The live bar opens at the last bar's close and closes at latestPrices[2], with low
            // and high the smaller and larger of the two. For example, last close 100 and latest
            // 102 give open 100, close 102, low 100 and high 102. It is added only when at least 7
            // live fields exist and the type is neither day nor week.
            KLineEntity tempEntity = new KLineEntity();

            // Products for which ProductState.isSpecialCategory is true on latestPrices[0] use the
            // raw latest price; the rest pass it through PriceTextUtil.adjustPrice first.
            if (ProductState.isSpecialCategory(ProductDetailActivity_K.latestPrices.get(0))) {
                tempEntity.open = dataSource.get(dataSource.size() - 1).close;
                tempEntity.close = Float.valueOf(ProductDetailActivity_K.latestPrices.get(2));
                if (tempEntity.open > tempEntity.close) {
                    tempEntity.low = tempEntity.close;
                    tempEntity.high = tempEntity.open;
                } else {
                    tempEntity.low = tempEntity.open;
                    tempEntity.high = tempEntity.close;
                }

            } else {
                tempEntity.open = dataSource.get(dataSource.size() - 1).close;
                tempEntity.close = PriceTextUtil.adjustPrice(getContext(), Float.valueOf(ProductDetailActivity_K.latestPrices.get(2)));
                if (tempEntity.open > tempEntity.close) {
                    tempEntity.low = tempEntity.close;
                    tempEntity.high = tempEntity.open;
                } else {
                    tempEntity.low = tempEntity.open;
                    tempEntity.high = tempEntity.close;
                }
            }

            // The live bar's time comes from latestPrices[1], formatted the same way as six-field
            // rows.
            tempEntity.date = DateUtil.formatDateTime(ProductDetailActivity_K.latestPrices.get(1));

            dataSource.add(tempEntity);

        }

        // KLineCalculator runs over the full list, live bar included, before the adapter sees it.
        KLineCalculator.calculate(dataSource);

        kLineAdapter.setData(dataSource);
        progressBar.setVisibility(View.GONE);

    }

    @Override
    public void onEventReceived(int eventCode, Bundle bundle) {
        super.onEventReceived(eventCode, bundle);
        switch (eventCode) {
            case 68:
                //切换商品
                progressBar.setVisibility(View.VISIBLE);
                // Dropping the shared live prices stops the next render from appending a bar built
                // from the previous product's price.
                ProductDetailActivity_K.latestPrices = null;

                // Without a product_id the same product is simply reloaded.
                if (bundle.containsKey("product_id")) {
                    productId = bundle.getString("product_id");
                }

                loadKlineData();
                break;
            // Redraws from the cached reply, so a changed latestPrices is picked up without a
            // network call.
            case 33:
                //刷新k线
                renderKline();
                break;
            case 34:
                //切换日夜间模式
                if (bundle.containsKey("IS_NIGHT")) {
                    boolean isNight = bundle.getBoolean("IS_NIGHT");
                    // The mode is stored so onResume can reapply it; chartView may still be null
                    // if the view has not been built.
                    night = isNight;
                    if (chartView != null) {
                        chartView.setTabBackground(isNight);
                    }
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start here and page end in onPause use the same page name so the analytics library
        // can pair them.
        MobclickAgent.onPageStart("KLineFragment");
        if (chartView != null) {
            chartView.setTabBackground(night);
        }

        // The isRegistered checks keep register and unregister paired with resume and pause, since
        // EventBus rejects registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("KLineFragment");
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
