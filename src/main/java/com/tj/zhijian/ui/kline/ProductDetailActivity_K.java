/*
 * Shows one tradable product's live quote, its minute and K-line chart pages, the user's holdings
 * in it, and the popups and dialogs for opening and closing positions. onCreate binds views and
 * runs loadIntentExtras, which picks productId and product, loads quotas, coupons and holdings,
 * and builds the chart pager. While resumed, refreshData polls fetchPrice every second. Each valid
 * price updates the header, the open buy popup and, through computeFloatingProfit, the floating
 * profit of holdOrders. That profit is worked out on an io thread and applied on the main thread.
 * The methods share productId, product, tradeQuotas, holdOrders, currentPriceData and the popup
 * view fields, so productId must be set before any fetch or popup runs.
 */
package com.tj.zhijian.ui.kline;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.app.commonlibrary.utils.ClickUtil;
import com.app.commonlibrary.utils.EventUtil;
import com.app.commonlibrary.utils.screen.ScreenStyleUtil;
import com.app.commonlibrary.views.NoScrollGridView.NoScrollGridView;
import com.app.commonlibrary.views.toast.ToastUtils;
import com.google.gson.Gson;
import com.tj.zhijian.R;
import com.tj.zhijian.adapter.BuySizePopWindowAdapter;
import com.tj.zhijian.adapter.HavedwarehouseWindowAdapterNew;
import com.tj.zhijian.adapter.OnCeDismissalWindowsAdapter;
import com.tj.zhijian.base.BaseActivity;
import com.tj.zhijian.config.ProductState;
import com.tj.zhijian.crypto.RequestEncryptor;
import com.tj.zhijian.data.KLineCallbackHolder;
import com.tj.zhijian.entity.DangerEntity;
import com.tj.zhijian.entity.DealCloseWareHouseEntity;
import com.tj.zhijian.entity.ETProductEntity;
import com.tj.zhijian.entity.HLUserInfoEntity;
import com.tj.zhijian.entity.HighLowBean;
import com.tj.zhijian.entity.OnceFullBean;
import com.tj.zhijian.entity.ProductPrice;
import com.tj.zhijian.entity.PurchaseBean;
import com.tj.zhijian.entity.TradeQuota;
import com.tj.zhijian.entity.TransactionHavedWarehouseEntity;
import com.tj.zhijian.entity.UmengEnum;
import com.tj.zhijian.http.HttpManager;
import com.tj.zhijian.http.RequestBodyBuilder;
import com.tj.zhijian.http.support.ApiSubscriber;
import com.tj.zhijian.ui.MainActivity;
import com.tj.zhijian.ui.activity.LoginActivity;
import com.tj.zhijian.ui.activity.RechargeActivity;
import com.tj.zhijian.ui.trade.KLineFragment;
import com.tj.zhijian.ui.trade.minute_hour.fragment.MinuteHourFragment;
import com.tj.zhijian.util.ArithUtil;
import com.tj.zhijian.util.CouponViewHelper;
import com.tj.zhijian.util.HighLowViewHelper;
import com.tj.zhijian.util.LogUtil;
import com.tj.zhijian.util.PermissionUtil;
import com.tj.zhijian.util.PriceTextUtil;
import com.tj.zhijian.util.RxSchedulers;
import com.tj.zhijian.util.tools.AppUtils;
import com.tj.zhijian.util.tools.DialogUtil;
import com.tj.zhijian.util.tools.SharedPrefsUtil;
import com.tj.zhijian.util.tools.UmengEventLogger;
import com.tj.zhijian.views.PagerFragment;
import com.tj.zhijian.views.SimplePopup;
import com.tj.zhijian.views.SimplePopup.PopupBuilder;
import com.tj.zhijian.views.ViewPagerEx;
import com.tj.zhijian.views.ckchart.entity.KLineBean;
import com.tj.zhijian.views.dialog.CommonDialog;
import com.tj.zhijian.views.dialog.HomePermissionWinDialog;
import com.tj.zhijian.views.tablayout.SlidingTabLayout;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements EasyPermissions.PermissionCallbacks so that onRequestPermissionsResult can hand grant
 * and deny results back to onPermissionsGranted and onPermissionsDenied on this activity.
 */
public class ProductDetailActivity_K extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * Several pairs of fields bind the same view id: closeTv and mCloseTv, highTv and mHighTv,
     * lowTv and mLowTv, openTv and mOpenTv, and mCurrentPriceTv and mTxtCurrentPrice. Writing
     * through either name of a pair changes the same widget, and klineListener uses the short
     * names.
     */
    @BindView(R.id.close_tv)
    TextView closeTv;
    @BindView(R.id.high_tv)
    TextView highTv;
    @BindView(R.id.image_transaction_coupon_one)
    ImageView imageTransactionCouponOne;
    @BindView(R.id.image_transaction_coupon_two)
    ImageView imageTransactionCouponTwo;
    @BindView(R.id.lin_have_warehouse)
    LinearLayout linHavedWarehouse;
    @BindView(R.id.lin_warehouse)
    LinearLayout linWarehouse;
    @BindView(R.id.low_tv)
    TextView lowTv;
    @BindView(R.id.button_layout)
    LinearLayout mButtonLayout;
    @BindView(R.id.chart_top_k_line_layout)
    LinearLayout mChartTopKLineLayout;
    @BindView(R.id.cb_theme)
    CheckBox mCheckBox;
    @BindView(R.id.close_tv)
    TextView mCloseTv;
    @BindView(R.id.txt_current_price)
    TextView mCurrentPriceTv;
    @BindView(R.id.head_linearLayout)
    LinearLayout mHeadLinearLayout;
    @BindView(R.id.high_tv)
    TextView mHighTv;
    @BindView(R.id.iv_back)
    ImageView mImgBack;
    @BindView(R.id.layout_k_line)
    LinearLayout mLayoutKLine;
    @BindView(R.id.layout_start_end)
    RelativeLayout mLayoutStartEnd;
    @BindView(R.id.layout_title)
    LinearLayout mLayoutTitle;
    @BindView(R.id.lin_change_product)
    LinearLayout mLinChangeProduct;
    @BindView(R.id.lin_coupon)
    LinearLayout mLinCoupon;

    @BindView(R.id.low_tv)
    TextView mLowTv;
    @BindView(R.id.txt_max)
    TextView mMax;
    @BindView(R.id.txt_min)
    TextView mMin;
    @BindView(R.id.txt_now)
    TextView mNow;
    @BindView(R.id.open_tv)
    TextView mOpenTv;
    @BindView(R.id.img_rest)
    ImageView mRestIv;
    @BindView(R.id.txt_rasing_point)
    TextView mRisePointsTV;
    /**
     * Linked to mViewPager in setupViewPager. Its tab labels come from the adapter's getPageTitle,
     * which means they come from periods.
     */
    @BindView(R.id.tabs_indicator)
    SlidingTabLayout mTabsIndicatorLy;
    @BindView(R.id.txt_change_price)
    TextView mTxtChangePrice;
    @BindView(R.id.txt_current_price)
    TextView mTxtCurrentPrice;
    @BindView(R.id.txt_highest_price)
    TextView mTxtHighestPrice;
    @BindView(R.id.txt_lowest_price)
    TextView mTxtLowestPrice;
    @BindView(R.id.txt_open_price)
    TextView mTxtOpenPrice;
    @BindView(R.id.txt_quote_change)
    TextView mTxtQuoteChange;
    @BindView(R.id.txt_yesterday_close_price)
    TextView mTxtYesterdayClosePrice;
    @BindView(R.id.img_up_or_down)
    ImageView mUpOrDownIv;
    @BindView(R.id.view)
    View mView;
    /**
     * Swiping is turned off in setupViewPager, so pages change only through the tab strip.
     * onAttachedToWindow also uses this view to post the delayed buy-popup runnable.
     */
    @BindView(R.id.viewpager)
    ViewPagerEx mViewPager;
    @BindView(R.id.txt_yesterday)
    TextView mYesterday;
    @BindView(R.id.open_tv)
    TextView openTv;
    @BindView(R.id.txt_product_name)
    TextView productNameTv;
    @BindView(R.id.pricePecent_tv)
    TextView pricePecentTv;
    @BindView(R.id.txt_buy_low_num_percentage)
    TextView txtBuyLowNumPercentage;
    @BindView(R.id.txt_buy_up_num_percentage)
    TextView txtBuyUpNumPercentage;
    @BindView(R.id.txt_floating_money)
    TextView txtFloatingMoney;
    @BindView(R.id.txt_no_haved_warehouse)
    TextView txtNoHavedWarehouse;
    @BindView(R.id.txt_select_number)
    TextView txtSelectNum;
    /**
     * Loaded from the "is_night" preference in loadIntentExtras and flipped by the theme checkbox.
     * It picks the colours that applyNightTheme and fetchPrice use, and it is copied into each
     * K-line page's arguments when that page is built.
     */
    private boolean isNight = false;
    /**
     * Set from the "buy_dialog" intent extra. When true, onAttachedToWindow opens the buy-up popup
     * one second after the window attaches.
     */
    private boolean showBuyDialog;
    /**
     * The array length sets the pager's page count, and each entry serves as both the tab title
     * and the analytics label for its page. Index 0 is the minute/hour page. Every other index is
     * a K-line page whose type argument comes from getPeriodType.
     */
    private String[] periods = {"", "", "", "", "", "", "", ""};
    /**
     * Direction labels inside the buy popup. setupBuyPopupViews reassigns them each time a popup
     * is built, and they stay null until the first popup exists.
     */
    TextView buyUpTv;
    TextView buyLowTv;
    /**
     * Guide mode, taken from the "register_show_guide" extra. While true, the back key and back
     * icon are ignored, and the buy popup can't be dismissed from outside and has its controls
     * disabled. showBuySuccess clears it. A failed order also clears it when product.is_close is
     * non-empty and not "1".
     */
    private boolean showGuide;
    /**
     * Created during activity construction on the main thread, so it posts to the main looper. It
     * drives the refreshData polling loop.
     */
    private Handler handler = new Handler();

    /**
     * Static, so the last price row from fetchPrice stays readable through the class without
     * holding this activity. Each valid poll replaces the whole list rather than editing it.
     */
    public static List<String> latestPrices = new ArrayList<>();
    /**
     * Self-rescheduling poll: it fetches with type 1, which skips the event 21 that the first load
     * posts, and then re-posts itself 1000 ms later. onResume starts it with handler.post and
     * onPause removes it, so it only runs while the screen is in the foreground.
     */
    private Runnable refreshData = new Runnable() {
        @Override
        public void run() {
            fetchPrice(1);
            // 1秒之后再次执行
            handler.postDelayed(this, 1000);
        }
    };


    @Override
    protected void onDestroy() {
        // Clears the runnable and handler references once the activity is gone. The polling
        // callback itself was already removed by onPause.
        super.onDestroy();
        try {
            if (refreshData != null) {
                refreshData = null;
            }
            handler = null;
        } catch (Exception e) {
        }
    }

    /**
     * setupNumberFormat fixes this to exactly two fraction digits. The K-line header uses
     * priceFormat and percentFormat instead.
     */
    private NumberFormat numberFormat = NumberFormat.getInstance();

    /**
     * Registered with the KLineCallbackHolder singleton in loadIntentExtras. onKLineChanged fills
     * the header row from one candle's open, close, high and low and shows the row. onReset hides
     * it. Both use priceFormat and percentFormat, which setupViewPager creates before the callback
     * is registered.
     */
    private KLineCallbackHolder.KLineCallback klineListener = new KLineCallbackHolder.KLineCallback() {
        @Override
        public void onKLineChanged(KLineBean kLineBean) {
            LogUtil.debug("");
            mChartTopKLineLayout.setVisibility(View.VISIBLE);
            // Equal open and close take the first branch, with open in color_ff5376 and close in
            // color_00ce64. Otherwise the two colours swap.
            if (kLineBean.open >= kLineBean.close) {
                openTv.setTextColor(getResources().getColor(R.color.color_ff5376));
                closeTv.setTextColor(getResources().getColor(R.color.color_00ce64));
            } else {
                openTv.setTextColor(getResources().getColor(R.color.color_00ce64));
                closeTv.setTextColor(getResources().getColor(R.color.color_ff5376));
            }
            openTv.setText(priceFormat.format(kLineBean.open));
            closeTv.setText(priceFormat.format(kLineBean.close));
            // The colours swap only when high is below low. Any candle with high >= low gets the
            // first pair.
            if (kLineBean.high >= kLineBean.low) {
                highTv.setTextColor(getResources().getColor(R.color.color_ff5376));
                lowTv.setTextColor(getResources().getColor(R.color.color_00ce64));
            } else {
                highTv.setTextColor(getResources().getColor(R.color.color_00ce64));
                lowTv.setTextColor(getResources().getColor(R.color.color_ff5376));
            }
            highTv.setText(priceFormat.format(kLineBean.high));
            lowTv.setText(priceFormat.format(kLineBean.low));
            // Change in points is close minus open. A "+" is added for zero or positive values,
            // and negatives keep the minus sign from DecimalFormat. Example: open 10.00, close
            // 10.50 gives 0.5, shown as "+0.50".
            float pricePoint = kLineBean.close - kLineBean.open;
            mRisePointsTV.setTextColor(pricePoint >= 0 ? getResources().getColor(R.color.color_ff5376) : getResources().getColor(R.color.color_00ce64));
            mRisePointsTV.setText((pricePoint >= 0 ? "+" : "") + priceFormat.format(pricePoint));
            // Change as a fraction of open, which percentFormat "#0.00%" scales by 100. Example:
            // open 20, close 19 gives -0.05, shown as "-5.00%". An open of 0 produces an infinite
            // or NaN float instead of an exception, because this is float division.
            float pricePecent = ((kLineBean.close - kLineBean.open) / kLineBean.open);
            pricePecentTv.setTextColor(pricePecent >= 0 ? getResources().getColor(R.color.color_ff5376) : getResources().getColor(R.color.color_00ce64));
            pricePecentTv.setText((pricePecent >= 0 ? "+" : "") + percentFormat.format(pricePecent));
        }

        @Override
        public void onReset() {
            LogUtil.debug("");
            // INVISIBLE rather than GONE keeps the header's space in the layout, so the chart
            // below does not shift when a selection is cleared.
            mChartTopKLineLayout.setVisibility(View.INVISIBLE);
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Order matters here: views must be bound before initPriceViews and loadIntentExtras touch
        // them. loadIntentExtras must set productId before fetchPrice(0) sends it, and type 0
        // makes the first successful price post event 21.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail_k);
        ButterKnife.bind(this);
        initPriceViews();

        loadIntentExtras();
        fetchPrice(0);
    }

    /**
     * Runs after the product list popup has already replaced productId. The new id is saved to
     * preferences and the quote is refetched with type 0. refreshProductData must run before the
     * name is read, because it is what swaps product to the new entity. Event 68 then carries the
     * id in a "product_id" bundle.
     */
    private void refreshProduct() {
        SharedPrefsUtil.put(this, "product_activity_id", productId);
        fetchPrice(0);
        refreshProductData(productId);
        productNameTv.setText(product.name);
        Bundle bundle = new Bundle();
        bundle.putString("product_id", productId);
        EventUtil.postWithBundle(68, bundle);
    }

    /**
     * start 行情金额相关
     */

    private void initPriceViews() {
        // Styles the quote fields with the numeric typeface from AppUtils, so digits in the price
        // header render in the same font.
        ScreenStyleUtil.setStyle(false, this);
        AppUtils.setNumberTypeface(mTxtCurrentPrice, this);
        AppUtils.setNumberTypeface(mTxtChangePrice, this);
        AppUtils.setNumberTypeface(mTxtQuoteChange, this);
        AppUtils.setNumberTypeface(mTxtOpenPrice, this);
        AppUtils.setNumberTypeface(mTxtYesterdayClosePrice, this);
        AppUtils.setNumberTypeface(mTxtHighestPrice, this);
        AppUtils.setNumberTypeface(mTxtLowestPrice, this);
        AppUtils.setNumberTypeface(txtFloatingMoney, this);
    }

    private void loadIntentExtras() {
        // The theme is read and applied before anything else, so the first quote draws with the
        // right colours.
        isNight = SharedPrefsUtil.getValue(this, "is_night", false);
        applyNightTheme(isNight);
        if (getIntent() != null && getIntent().getExtras() != null) {
            // The "product_id" extra sets productId and is saved to preferences. The scan has no
            // break, so when ids repeat, the last match becomes product. This path indexes
            // ProductState.etListResult.products directly, so that list must be loaded before this
            // screen opens with an id.
            if (getIntent().getExtras().containsKey("product_id")) {
                productId = getIntent().getExtras().getString("product_id");
                SharedPrefsUtil.put(this, "product_activity_id", this.productId);
                for (int i = 0; i < ProductState.etListResult.products.size(); i++) {
                    if (productId.equals(ProductState.etListResult.products.get(i).id)) {
                        product = ProductState.etListResult.products.get(i);
                    }
                }
            }
            if (getIntent().getExtras().containsKey("register_show_guide")) {
                showGuide = getIntent().getExtras().getBoolean("register_show_guide", false);
            }
            if (getIntent().getExtras().containsKey("buy_dialog")) {
                showBuyDialog = getIntent().getExtras().getBoolean("buy_dialog", false);
            }
        }
        // Called even when no id came in. With a null productId, TextUtils.equals matches no
        // product, tradeQuotas stays empty, and the buy buttons then only show a toast.
        refreshProductData(productId);
        setupNumberFormat();
        // setupViewPager reads productId and isNight into the K-line page arguments, so it has to
        // run after both are set. It also creates the formats the K-line callback registered next
        // relies on.
        setupViewPager();
        initExtras();
        KLineCallbackHolder.getInstance().setCallback(klineListener);
        //欢迎引导
        if (showGuide) {
            // Guide mode starts the weak guide anchored on the K-line area once the first layout
            // pass finishes.
            showWeakGuide(mLayoutKLine, 2);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Posting 1000 ms after attach gives the window time to exist before a popup is shown from
        // it. The popup also needs tradeQuotas filled by refreshProductData; when it is empty,
        // only a toast appears.
        mViewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (showBuyDialog) {
                    if (tradeQuotas != null && tradeQuotas.size() > 0) {
                        // Any open buy popup is dismissed and dropped first, so two popups never
                        // stack.
                        if (buyPopup != null && buyPopup.isShowing()) {
                            buyPopup.dismiss();
                            buyPopup = null;
                        }
                        // buyFlag is set before showBuyPopup because the popup's income text reads
                        // buyFlag through updateIncomeInfo while it is being built.
                        buyFlag = "0";
                        showBuyPopup(0);
                    } else {
                        ToastUtils.show("");
                    }
                    UmengEventLogger.onEvent(ProductDetailActivity_K.this, UmengEnum.HOME_PRODUCT_DETAIL_BUY_UP);
                }

            }
        }, 1000);

    }

    /**
     * The last price row that passed fetchPrice's checks, with at least 7 entries. As used here,
     * index 2 is the current price, 3 the open (and fallback yesterday close), 4 yesterday's
     * close, 5 the low and 6 the high. The buy and holdings popups read it to show a price before
     * the next poll.
     */
    private List<String> currentPriceData;
    /**
     * The entity for productId taken from ProductState.etListResult. onResume reads product.name
     * without a null check, so a matching product must have been found by then.
     */
    private ETProductEntity product;
    private DecimalFormat percentFormat;
    private DecimalFormat priceFormat;

    /**
     * The old holdings are cleared and the summary is reset to its empty state first, so nothing
     * from a previous product shows while the new data loads. tradeQuotas is replaced only when a
     * product matches the id; with no match, the old quotas remain. Coupons, the high/low split
     * and the holdings are then requested for this.productId.
     */
    private void refreshProductData(String productId) {
        holdOrders.clear();
        updateHoldView(holdOrders, 0F);
        if (ProductState.etListResult != null && ProductState.etListResult.products != null && ProductState.etListResult.products.size() > 0) {
            for (ETProductEntity etProductEntity : ProductState.etListResult.products) {
                if (etProductEntity != null && !TextUtils.isEmpty(etProductEntity.id) && TextUtils.equals(productId, etProductEntity.id)) {
                    this.product = etProductEntity;
                    tradeQuotas.clear();
                    tradeQuotas.addAll(etProductEntity.items);
                }
            }
        }
        CouponViewHelper.showCoupon(this, this.productId, mLinCoupon, imageTransactionCouponOne, imageTransactionCouponTwo);
        fetchHighLowPercent(this.productId);
        // popType 1 only refills holdOrders, with no popup or toast. The summary is redrawn on the
        // next price poll, when computeFloatingProfit runs over the refilled list.
        fetchHoldOrders(1);
    }

    /**
     * Fetches every open order and keeps only those whose numeric type, turned into a string,
     * equals productId. For example, productId "3" keeps orders with type 3. popType 0 then opens
     * the holdings popup, or shows a toast when nothing matches. Any other value just refills the
     * list.
     */
    private void fetchHoldOrders(int popType) {
        HttpManager.getInstance().getApi().getOrderList().compose(RxSchedulers.applySchedulers()).subscribe(new ApiSubscriber<TransactionHavedWarehouseEntity>() {
            @Override
            public void onSuccess(TransactionHavedWarehouseEntity transactionHavedWarehouseEntity) {
                holdOrders.clear();
                for (TransactionHavedWarehouseEntity.OrdersBean ordersBean : transactionHavedWarehouseEntity.getOrders()) {
                    if (productId.equals(String.valueOf(ordersBean.getType()))) {
                        holdOrders.add(ordersBean);
                    }
                }
                if (popType == 0) {
                    if (holdOrders.size() > 0) {
                        showHoldPopup();
                    } else {
                        ToastUtils.show("当前种类无持仓");
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // On failure the list is emptied, so later price polls skip the profit computation
                // until a fetch succeeds.
                holdOrders.clear();
                ToastUtils.show(msg);
            }
        });
    }

    /**
     * A non-empty list pushes the rows into the holdings popup and the close-confirm list if those
     * are showing, then shows the summary bar with the order count and floating total. An empty or
     * null list hides the bar and shows the no-holdings text. strFloatingMoney is a Float total,
     * not a string.
     */
    private void updateHoldView(List<TransactionHavedWarehouseEntity.OrdersBean> holdOrders, Float strFloatingMoney) {
        if (holdOrders != null && holdOrders.size() > 0) {
            //实时更新委托持仓浮动盈亏
            if (holdPopup != null && holdPopup.isShowing() && holdAdapter != null) {
                holdAdapter.setItems(holdOrders);
            }
            if (dismissalDialog != null && dismissalDialog.isShowing() && holdAdapter != null && holdAdapter.getItems() != null && holdAdapter.getItems().size() > 0) {
                refreshDismissalAdapter();
            }
            linWarehouse.setBackgroundResource(R.drawable.shape_3573fa_4dp);
            linHavedWarehouse.setVisibility(View.VISIBLE);
            txtNoHavedWarehouse.setVisibility(View.GONE);
            txtSelectNum.setText(String.format("", "" + holdOrders.size()));
            PriceTextUtil.setProfitText(ProductDetailActivity_K.this, txtFloatingMoney, R.color.white, strFloatingMoney);
        } else {
            linHavedWarehouse.setVisibility(View.GONE);
            txtNoHavedWarehouse.setVisibility(View.VISIBLE);
            linWarehouse.setBackgroundResource(R.drawable.shape_c3cbd6_4dp);
        }
    }

    /**
     * The last long/short split from fetchHighLowPercent. The buy popup copies its high and low
     * texts into its own percentage labels when it is built.
     */
    private HighLowBean highLowBean;

    /**
     * 获取涨跌百分比
     */
    private void fetchHighLowPercent(String typeName) {
        // The request carries the product id under "typeName" and is sent as JSON encrypted by
        // RequestEncryptor. A null result or a failure hides both percentage labels on the main
        // screen.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("typeName", typeName);
        HttpManager.getInstance().getApi().getHighLow(RequestEncryptor.encrypt(jsonObject.toString())).compose(RxSchedulers.applySchedulers()).subscribe(new ApiSubscriber<HighLowBean>() {
            @Override
            public void onSuccess(HighLowBean result) {
                if (result != null) {
                    highLowBean = result;
                    HighLowViewHelper.showPercentage(result, txtBuyUpNumPercentage, txtBuyLowNumPercentage);
                } else {
                    txtBuyUpNumPercentage.setVisibility(View.GONE);
                    txtBuyLowNumPercentage.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                txtBuyUpNumPercentage.setVisibility(View.GONE);
                txtBuyLowNumPercentage.setVisibility(View.GONE);
            }
        });
    }

    private void fetchUserInfo() {
        // Caches the user record under "hluserinfo". The buy popup reads the available balance
        // from this cache and setupCoupons reads the coupons, so both show whatever the last
        // successful fetch stored. A failure leaves the old cache in place.
        HttpManager.getInstance().getApi().getUserInfo()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ApiSubscriber<HLUserInfoEntity>() {
                    @Override
                    public void onSuccess(HLUserInfoEntity result) {
                        if (result != null) {
                            SharedPrefsUtil.put(ProductDetailActivity_K.this, "hluserinfo", result);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                    }
                });
    }

    /**
     * 登录后刷新当前品种的持仓
     */
    private void refreshHoldOrders() {
        // Runs only for a logged-in user. A null or empty order list clears holdOrders.
        // updateHoldView is called with a total of 0, and the real total appears once the next
        // poll runs computeFloatingProfit.
        if (AppUtils.isUserLoggedIn(this)) {
            HttpManager.getInstance().getApi().getOrderList().compose(RxSchedulers.applySchedulers()).subscribe(new ApiSubscriber<TransactionHavedWarehouseEntity>() {
                @Override
                public void onSuccess(TransactionHavedWarehouseEntity transactionHavedWarehouseEntity) {
                    if (transactionHavedWarehouseEntity != null && transactionHavedWarehouseEntity.getOrders() != null
                            && transactionHavedWarehouseEntity.getOrders().size() > 0) {
                        holdOrders.clear();
                        for (TransactionHavedWarehouseEntity.OrdersBean ordersBean : transactionHavedWarehouseEntity.getOrders()) {
                            if (productId.equals(String.valueOf(ordersBean.getType()))) {
                                holdOrders.add(ordersBean);
                            }
                        }
                    } else {
                        holdOrders.clear();
                    }
                    updateHoldView(holdOrders, 0F);
                    // When the holdings popup is open, it gets the new rows, or it is cleared and
                    // dismissed once no orders for this product remain, for example after every
                    // position has been closed.
                    if (holdPopup != null && holdPopup.isShowing()) {
                        if (holdOrders != null && holdOrders.size() > 0) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    holdAdapter.setItems(holdOrders);
                                }
                            });
                        } else {
                            holdAdapter.clear();
                            holdPopup.dismiss();
                        }
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    holdOrders.clear();
                    updateHoldView(holdOrders, 0F);
                }
            });
        }
    }

    /**
     * The product list dropdown. setupChangeProductViews dismisses it when the user taps outside
     * the list or picks a product.
     */
    private SimplePopup changeProductPopup;

    /**
     * type 0 is used on the first load and after a product change, and it posts event 21. The
     * polling loop passes 1. A row with fewer than 7 entries, or a failed request, leaves every
     * view and field as it was.
     */
    private void fetchPrice(final int type) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", "now");
        map.put("", productId);
        HttpManager.getInstance().getApi().getProductPrice(RequestBodyBuilder.build(map)).compose(RxSchedulers.applySchedulers()).subscribe(new ApiSubscriber<ProductPrice>() {
            @Override
            public void onSuccess(ProductPrice result) {
                if (result != null && result.getPrices() != null && result.getPrices().size() > 0 && result.getPrices().get(0) != null && result.getPrices().get(0).size() >= 7) {
                    // currentPriceData, latestPrices and event 33 are updated together, so
                    // anything reacting to event 33 can read the new row from latestPrices.
                    currentPriceData = result.getPrices().get(0);
                    Float currentPrice = Float.parseFloat(result.getPrices().get(0).get(2));
                    latestPrices = result.getPrices().get(0);
                    Float yesterdayClose = 0F;
                    EventUtil.post(33);
                    int priceChangeColor;
                    String priceChangeSign = "";
                    // Yesterday's close is index 4 when it is non-empty, otherwise index 3,
                    // otherwise 0. With 0, any positive current price counts as a rise.
                    if (!TextUtils.isEmpty(result.getPrices().get(0).get(4))) {
                        yesterdayClose = Float.parseFloat(result.getPrices().get(0).get(4));
                    } else if (!TextUtils.isEmpty(result.getPrices().get(0).get(3))) {
                        yesterdayClose = Float.parseFloat(result.getPrices().get(0).get(3));
                    }
                    // The shared yesterdayClosePrice keeps the raw value for special-category
                    // products and a tenth of it for the rest. Example: 12345 is stored as
                    // "1234.5".
                    if (ProductState.isSpecialCategory(productId)) {
                        ProductState.yesterdayClosePrice = String.valueOf(yesterdayClose);
                    } else {
                        ProductState.yesterdayClosePrice = String.valueOf((yesterdayClose / 10));
                    }

                    if (type == 0) {
                        EventUtil.post(21);
                    }
                    // Above yesterday's close picks color_FF424A and below picks color_00AA3B. An
                    // equal price keeps color_666666 and leaves the sign text as initialised.
                    if (currentPrice > yesterdayClose) {
                        priceChangeColor = R.color.color_FF424A;
                        priceChangeSign = "";

                    } else if (currentPrice < yesterdayClose) {
                        priceChangeColor = R.color.color_00AA3B;
                        priceChangeSign = "";

                    } else {
                        priceChangeColor = R.color.color_666666;
                    }

                    mTxtChangePrice.setTextColor(getResources().getColor(priceChangeColor));
                    // Special-category products show whole numbers. The change is the difference
                    // of the truncated values, so 1205.8 against 1200.3 shows 1205 - 1200 = 5. The
                    // open, low and high are passed as the raw row strings.
                    if (ProductState.isSpecialCategory(productId)) {
                        String changeText = priceChangeSign + (currentPrice.intValue() - yesterdayClose.intValue());
                        mTxtChangePrice.setText(changeText);
                        PriceTextUtil.setPriceText(ProductDetailActivity_K.this, mTxtCurrentPrice, priceChangeColor, "" + currentPrice.intValue());
                        PriceTextUtil.setQuoteChange(ProductDetailActivity_K.this, mTxtQuoteChange, priceChangeColor, currentPrice, yesterdayClose);
                        // White on night and color_001600 by day, the same pair applyNightTheme
                        // uses, so each poll keeps the theme's colours on these four fields.
                        if (isNight) {
                            PriceTextUtil.setPriceText(ProductDetailActivity_K.this, mTxtOpenPrice, R.color.white, result.getPrices().get(0).get(3));
                            PriceTextUtil.setPriceText(ProductDetailActivity_K.this, mTxtYesterdayClosePrice, R.color.white, "" + yesterdayClose.intValue());
                            PriceTextUtil.setPriceText(ProductDetailActivity_K.this, mTxtLowestPrice, R.color.white, result.getPrices().get(0).get(5));
                            PriceTextUtil.setPriceText(ProductDetailActivity_K.this, mTxtHighestPrice, R.color.white, result.getPrices().get(0).get(6));
                        } else {
                            PriceTextUtil.setPriceText(ProductDetailActivity_K.this, mTxtOpenPrice, R.color.color_001600, result.getPrices().get(0).get(3));
                            PriceTextUtil.setPriceText(ProductDetailActivity_K.this, mTxtYesterdayClosePrice, R.color.color_001600, "" + yesterdayClose.intValue());
                            PriceTextUtil.setPriceText(ProductDetailActivity_K.this, mTxtLowestPrice, R.color.color_001600, result.getPrices().get(0).get(5));
                            PriceTextUtil.setPriceText(ProductDetailActivity_K.this, mTxtHighestPrice, R.color.color_001600, result.getPrices().get(0).get(6));
                        }
                    } else {
                        // Other products show the change divided by 10 with one decimal. Example:
                        // current 12350 and yesterday 12300 give 50 / 10, shown as "5.0". A drop
                        // of 35 shows "-3.5".
                        DecimalFormat format = new DecimalFormat("##0.0");
                        String change = format.format((currentPrice - yesterdayClose) / 10);
                        String changeText = priceChangeSign + change;
                        mTxtChangePrice.setText(changeText);
                        PriceTextUtil.setPriceValue(ProductDetailActivity_K.this, mTxtCurrentPrice, priceChangeColor, currentPrice);
                        PriceTextUtil.setQuoteChange(ProductDetailActivity_K.this, mTxtQuoteChange, priceChangeColor, currentPrice, yesterdayClose);
                        if (isNight) {
                            PriceTextUtil.setPriceValue(ProductDetailActivity_K.this, mTxtOpenPrice, R.color.white, Float.parseFloat(result.getPrices().get(0).get(3)));
                            PriceTextUtil.setPriceValue(ProductDetailActivity_K.this, mTxtYesterdayClosePrice, R.color.white, yesterdayClose);
                            PriceTextUtil.setPriceValue(ProductDetailActivity_K.this, mTxtLowestPrice, R.color.white, Float.parseFloat(result.getPrices().get(0).get(5)));
                            PriceTextUtil.setPriceValue(ProductDetailActivity_K.this, mTxtHighestPrice, R.color.white, Float.parseFloat(result.getPrices().get(0).get(6)));
                        } else {
                            PriceTextUtil.setPriceValue(ProductDetailActivity_K.this, mTxtOpenPrice, R.color.color_001600, Float.parseFloat(result.getPrices().get(0).get(3)));
                            PriceTextUtil.setPriceValue(ProductDetailActivity_K.this, mTxtYesterdayClosePrice, R.color.color_001600, yesterdayClose);
                            PriceTextUtil.setPriceValue(ProductDetailActivity_K.this, mTxtLowestPrice, R.color.color_001600, Float.parseFloat(result.getPrices().get(0).get(5)));
                            PriceTextUtil.setPriceValue(ProductDetailActivity_K.this, mTxtHighestPrice, R.color.color_001600, Float.parseFloat(result.getPrices().get(0).get(6)));
                        }
                    }

                    // With holdings present, floating profit is recomputed on every poll, which is
                    // every second while resumed.
                    if (holdOrders != null && holdOrders.size() > 0) {
                        computeFloatingProfit(Float.parseFloat(currentPriceData.get(2)));
                    }
                    // The open buy popup's price label follows each poll. Special-category
                    // products show only the integer part, as in the header.
                    if (buyPopup != null && buyPopup.isShowing() && orderPriceTv != null) {
                        LogUtil.debug("currentPrice==" + currentPrice);
                        if (product != null && !TextUtils.isEmpty(productId) && ProductState.isSpecialCategory(productId)) {
                            PriceTextUtil.setPriceText(ProductDetailActivity_K.this, orderPriceTv, R.color.black, "" + currentPrice.intValue());
                        } else {
                            PriceTextUtil.setPriceValue(ProductDetailActivity_K.this, orderPriceTv, R.color.black, currentPrice);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    private void computeFloatingProfit(Float currentPrice) {
        // The io thread works on its own copy and list, as the main thread refills holdOrders and
        // the holdings adapter shows the list of the last round.
        List<TransactionHavedWarehouseEntity.OrdersBean> orders = new ArrayList<>(holdOrders);
        // Builds priced orders on an io thread and hands them to applyResults on the main thread.
        // An exception thrown inside subscribe, such as a non-numeric open price, is routed by
        // Observable.create to onError, which ignores it, so that round's update is skipped.
        Observable.create(new ObservableOnSubscribe<List<TransactionHavedWarehouseEntity.OrdersBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<TransactionHavedWarehouseEntity.OrdersBean>> e) throws Exception {
                List<TransactionHavedWarehouseEntity.OrdersBean> pricedOrders = new ArrayList<>();
                if (orders.size() > 0) {
                    for (TransactionHavedWarehouseEntity.OrdersBean ordersBean : orders) {
                        if (ordersBean != null) {
                            // Raw profit is (current - open) * flu_price * quantity. Example: open
                            // 100, current 103, flu_price 2, quantity 3 gives 3 * 2 * 3 = 18,
                            // which toDisplayProfit then converts for display.
                            Float profit = (currentPrice - Float.parseFloat(ordersBean.getOpen_price())) * ordersBean.getFlu_price() * ordersBean.getQuantity();
                            Float displayProfit = PriceTextUtil.toDisplayProfit(ProductDetailActivity_K.this, profit);
                            // Only the magnitude of displayProfit is kept, and the sign is set by
                            // direction. Flag 0 is positive when current >= open. Any other flag
                            // is positive when current <= open. With the example above, flag 0
                            // stores +18 scaled and flag 1 stores the negative.
                            ordersBean.setStrQuoteChange(ordersBean.getFlag() == 0 ? (currentPrice >= Float.parseFloat(ordersBean.getOpen_price()) ? Math.abs(displayProfit) : -Math.abs(displayProfit)) : (currentPrice <= Float.parseFloat(ordersBean.getOpen_price()) ? Math.abs(displayProfit) : -Math.abs(displayProfit)));
                            ordersBean.setmCurrentPrice(currentPrice);
                            pricedOrders.add(ordersBean);
                        }
                    }
                }
                // Emits one list per call and then completes. A list is emitted even when there
                // are no orders, which hides the summary bar.
                e.onNext(pricedOrders);
                e.onComplete();
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<TransactionHavedWarehouseEntity.OrdersBean>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<TransactionHavedWarehouseEntity.OrdersBean> ordersBeans) {
                applyResults(ordersBeans);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }

            // Sums each order's stored profit into the total, skipping nulls, then redraws the
            // summary with it. Example: 12.5 and -4.0 total 8.5. While the close-confirm dialog is
            // showing, its list is rebuilt from the holdings adapter's checked rows.
            public void applyResults(List<TransactionHavedWarehouseEntity.OrdersBean> result) {
                //浮动盈亏总和
                Float totalFloatingProfit = 0F;
                if (result != null) {
                    for (TransactionHavedWarehouseEntity.OrdersBean ordersBean : result) {
                        if (dismissalDialog != null && dismissalDialog.isShowing()) {
                            if (holdAdapter != null && holdAdapter.getItems() != null && holdAdapter.getItems().size() > 0) {
                                refreshDismissalAdapter();
                            }
                        }
                        if (ordersBean != null && ordersBean.getStrQuoteChange() != null) {
                            totalFloatingProfit += ordersBean.getStrQuoteChange();
                        }
                    }
                }
                updateHoldView(result, totalFloatingProfit);
                // Only an open holdings popup gets the new price label, rows and total colour:
                // color_ff5050 above 0, color_22B642 below 0, and color_494A4B at exactly 0.
                if (holdPopup != null && holdPopup.isShowing()) {
                    if (productPriceTv != null) {
                        if (ProductState.isSpecialCategory(productId)) {
                            PriceTextUtil.setPriceText(ProductDetailActivity_K.this, productPriceTv, R.color.color_333333, "" + currentPrice.intValue());
                        } else {
                            PriceTextUtil.setPriceValue(ProductDetailActivity_K.this, productPriceTv, R.color.color_333333, currentPrice);
                        }
                    }
                    holdAdapter.setItems(result);
                    if (allFloatingMoneyTv != null) {
                        if (totalFloatingProfit > 0) {
                            PriceTextUtil.setProfitText(ProductDetailActivity_K.this, allFloatingMoneyTv, R.color.color_ff5050, totalFloatingProfit);
                        } else if (totalFloatingProfit < 0) {
                            PriceTextUtil.setProfitText(ProductDetailActivity_K.this, allFloatingMoneyTv, R.color.color_22B642, totalFloatingProfit);
                        } else {
                            PriceTextUtil.setProfitText(ProductDetailActivity_K.this, allFloatingMoneyTv, R.color.color_494A4B, totalFloatingProfit);
                        }
                    }
                }
            }
        });
    }

    @OnClick({R.id.iv_back, R.id.cb_theme})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                if (!showGuide) {
                    finish();
                }
                break;
            case R.id.cb_theme:
                isNight = !isNight;
                Bundle bundle = new Bundle();
                bundle.putBoolean("IS_NIGHT", isNight);
                EventUtil.postWithBundle(34, bundle);
                SharedPrefsUtil.put(ProductDetailActivity_K.this, "is_night", isNight);
                applyNightTheme(isNight);
                break;
        }
    }

    /**
     * Repaints the quote labels, tabs, button bar, pager and divider for the chosen theme, and
     * syncs the checkbox. The open, close, high and low values get the same colours fetchPrice
     * writes for that theme.
     */
    private void applyNightTheme(boolean isNight) {
        mCheckBox.setChecked(isNight);
        if (isNight) {
            mNow.setTextColor(getResources().getColor(R.color.color_50FFFFFF));
            mYesterday.setTextColor(getResources().getColor(R.color.color_50FFFFFF));
            mMax.setTextColor(getResources().getColor(R.color.color_50FFFFFF));
            mMin.setTextColor(getResources().getColor(R.color.color_50FFFFFF));
            mTxtOpenPrice.setTextColor(getResources().getColor(R.color.white));
            mTxtHighestPrice.setTextColor(getResources().getColor(R.color.white));
            mTxtYesterdayClosePrice.setTextColor(getResources().getColor(R.color.white));
            mTxtLowestPrice.setTextColor(getResources().getColor(R.color.white));
            mTabsIndicatorLy.setBackgroundResource(R.color.color_0D0D0D);
            mButtonLayout.setBackgroundColor(Color.parseColor(""));
            mViewPager.setBackgroundColor(getResources().getColor(R.color.color_0D0D0D));
            mLayoutStartEnd.setBackgroundColor(Color.parseColor(""));
            mView.setBackgroundColor(Color.parseColor(""));
        } else {
            mNow.setTextColor(getResources().getColor(R.color.color_939AA5));
            mYesterday.setTextColor(getResources().getColor(R.color.color_939AA5));
            mMax.setTextColor(getResources().getColor(R.color.color_939AA5));
            mMin.setTextColor(getResources().getColor(R.color.color_939AA5));
            mTxtOpenPrice.setTextColor(getResources().getColor(R.color.color_001600));
            mTxtHighestPrice.setTextColor(getResources().getColor(R.color.color_001600));
            mTxtYesterdayClosePrice.setTextColor(getResources().getColor(R.color.color_001600));
            mTxtLowestPrice.setTextColor(getResources().getColor(R.color.color_001600));
            mTabsIndicatorLy.setBackgroundResource(R.color.color_F5F7F9);
            mButtonLayout.setBackgroundColor(getResources().getColor(R.color.white));
            mViewPager.setBackgroundColor(getResources().getColor(R.color.white));
            mView.setBackgroundColor(getResources().getColor(R.color.white));

            mLayoutStartEnd.setBackgroundColor(Color.parseColor(""));
        }
    }

    private void setupNumberFormat() {
        // Two fixed decimals, for example 3.5 formats as "3.50".
        numberFormat.setMaximumFractionDigits(2);
        numberFormat.setMinimumFractionDigits(2);
    }

    private void initExtras() {
    }

    private void refreshExtras() {
    }

    private void setupViewPager() {
        // priceFormat and percentFormat are created here, so the K-line callback must not fire
        // before this method has run. loadIntentExtras registers it afterwards.
        percentFormat = new DecimalFormat("#0.00%");
        priceFormat = new DecimalFormat("#0.00");
        mViewPager.setScrollEnabled(false);
        // FragmentStatePagerAdapter builds pages on demand. Position 0 is a MinuteHourFragment
        // with no arguments. Every other position is a KLineFragment whose type, night flag and
        // product id are copied from the fields when the page is built, so a page built before a
        // product switch keeps the id it was built with.
        mViewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                PagerFragment pagerFragment;
                switch (position) {
                    case 0:
                        pagerFragment = new MinuteHourFragment();
                        break;
                    default:
                        pagerFragment = new KLineFragment();
                        Bundle args = new Bundle();
                        args.putString("type", getPeriodType(position));
                        args.putBoolean("is_night", isNight);
                        args.putString("product_id", productId);
                        pagerFragment.setArguments(args);
                }
                return pagerFragment;
            }

            @Override
            public int getCount() {
                // The page count is the length of periods, so adding a period means adding an
                // entry there and a case in getPeriodType.
                return periods.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return periods[position];
            }
        });
        // Each page selection logs an analytics event labelled with that page's title.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                UmengEventLogger.onEventWithLabel(ProductDetailActivity_K.this, UmengEnum.HOME_PRODUCT_DETAIL_PERIOD, periods[position]);
            }
        });
        mTabsIndicatorLy.setViewPager(mViewPager);
    }

    /**
     * Maps a pager position to the type argument of a K-line page. Position 0 never arrives here,
     * because getItem handles it, and any position without a case falls back to the default value.
     */
    private String getPeriodType(int position) {
        String type;
        switch (position) {
            case 1:
                type = "";
                break;
            case 2:
                type = "";
                break;
            case 3:
                type = "";
                break;
            case 4:
                type = "";
                break;
            case 5:
                type = "";
                break;
            case 6:
                type = "";
                break;
            case 7:
                type = "";
                break;
            case 8:
                type = "";
                break;
            default:
                type = "";
                break;
        }
        return type;
    }

    /**
     * end start 行情金额相关
     */

    @OnClick({R.id.lin_warehouse, R.id.lin_buy_up, R.id.lin_buy_low, R.id.lin_change_product})
    public void onViewClicked(View view) {
        // Fast repeat taps are dropped, and a logged-out user is sent to the login screen before
        // any branch runs.
        if (ClickUtil.isFastClick()) {
            return;
        }
        if (!AppUtils.isUserLoggedIn(this)) {
            openActivity(LoginActivity.class);
            return;
        }

        switch (view.getId()) {
            case R.id.lin_warehouse:
                // The holdings button always fetches a fresh order list instead of trusting
                // holdOrders, then opens the popup or shows "no holdings". The analytics event is
                // logged at once, whatever the request's outcome.
                HttpManager.getInstance().getApi().getOrderList().compose(RxSchedulers.applySchedulers()).subscribe(new ApiSubscriber<TransactionHavedWarehouseEntity>() {
                    @Override
                    public void onSuccess(TransactionHavedWarehouseEntity transactionHavedWarehouseEntity) {
                        holdOrders.clear();
                        for (TransactionHavedWarehouseEntity.OrdersBean ordersBean : transactionHavedWarehouseEntity.getOrders()) {
                            if (productId.equals(String.valueOf(ordersBean.getType()))) {
                                holdOrders.add(ordersBean);
                            }
                        }
                        if (holdOrders.size() > 0) {
                            showHoldPopup();
                        } else {
                            ToastUtils.show("当前种类无持仓");
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        holdOrders.clear();
                        ToastUtils.show(msg);
                    }
                });
                UmengEventLogger.onEvent(ProductDetailActivity_K.this, UmengEnum.HOME_PRODUCT_DETAIL_HOLD_POSITION);
                break;
            case R.id.lin_buy_up:
                if (!AppUtils.isUserLoggedIn(this)) {
                    openActivity(LoginActivity.class);
                    return;
                }
                // Buy-up and buy-down share one flow: a product with no quotas only shows a toast.
                // Otherwise any open popup is dismissed, and buyFlag is set to "0" or "1" before
                // the popup is built, because building it reads the flag.
                if (tradeQuotas != null && tradeQuotas.size() > 0) {
                    if (buyPopup != null && buyPopup.isShowing()) {
                        buyPopup.dismiss();
                        buyPopup = null;
                    }
                    buyFlag = "0";
                    showBuyPopup(0);
                } else {
                    ToastUtils.show("");
                }
                UmengEventLogger.onEvent(ProductDetailActivity_K.this, UmengEnum.HOME_PRODUCT_DETAIL_BUY_UP);
                break;
            case R.id.lin_buy_low:
                if (!AppUtils.isUserLoggedIn(this)) {
                    openActivity(LoginActivity.class);
                    return;
                }
                if (tradeQuotas != null && tradeQuotas.size() > 0) {
                    if (buyPopup != null && buyPopup.isShowing()) {
                        buyPopup.dismiss();
                        buyPopup = null;
                    }
                    buyFlag = "1";
                    showBuyPopup(1);
                } else {
                    ToastUtils.show("");
                }
                UmengEventLogger.onEvent(ProductDetailActivity_K.this, UmengEnum.HOME_PRODUCT_DETAIL_BUY_DOWN);
                break;
            case R.id.lin_change_product:
                showChangeProductPopup(productId);
                break;
        }
    }

    /**
     * Views inside the buy and holdings popups. They are reassigned every time a popup is built
     * and stay null until the first one exists, so code outside the popups checks them or the
     * popup's visibility first.
     */
    TextView unitIncomeTv, holdFeeTv;
    TextView orderPriceTv, productPriceTv;//当前价格
    TextView allFloatingMoneyTv;
    CheckBox haveAllCheckBox;
    TextView closeOrderTv;
    CheckBox couponCheckBox;
    CheckBox balanceCheckBox;
    BuySizePopWindowAdapter buySizeAdapter;
    LinearLayout buyUpLayout, buyLowLayout;
    TextView startBuyTv, constructionFeeTv;
    TextView buyUpPercentTv, buyLowPercentTv;
    TextView allNeedMoneyTv, couponSizeTv;

    /**
     * 显示购买弹窗
     */
    private SimplePopup buyPopup;

    /**
     * The height is the screen height divided by 5 in integer arithmetic, times 3.8. Example: 1920
     * gives 384 * 3.8 = 1459.2, truncated to 1459. In guide mode the popup is neither focusable
     * nor dismissed by outside touches. checkDanger then asks the server whether to show a risk
     * notice on top.
     */
    private void showBuyPopup(int buyType) {
        View view = LayoutInflater.from(this).inflate(R.layout.popup_buy_uporlow_new, null);
        setupBuyPopupViews(view, buyType);
        if (showGuide) {
            UmengEventLogger.onEvent(this, UmengEnum.REGISTER_SUCCESS_GUIDE_04);
            buyPopup = new PopupBuilder(this)
                    .setContentView(view)
                    .setSize(ViewGroup.LayoutParams.MATCH_PARENT, (int) (AppUtils.getScreenHeight(this) / 5 * 3.8))
                    .setFocusable(false)
                    .setBackgroundDim(true)
                    .setOutsideTouchable(false)
                    .build();
            buyPopup.show(this);
        } else {
            buyPopup = new PopupBuilder(this)
                    .setContentView(view)
                    .setSize(ViewGroup.LayoutParams.MATCH_PARENT, (int) (AppUtils.getScreenHeight(this) / 5 * 3.8))
                    .setFocusable(true)
                    .setBackgroundDim(true)
                    .setOutsideTouchable(true)
                    .build();
            buyPopup.show(this);
        }
        checkDanger(null);
    }

    private OnceFullBean onceFullBean;

    private void setupBuyPopupViews(View view, int buyType) {
        RelativeLayout onceFullRl = view.findViewById(R.id.rel_once_recharge);
        // The recharge promotion row shows only when the cached onceFullBean has a non-empty
        // activity text. onResume and each successful purchase refresh that cache.
        if (onceFullBean != null && !TextUtils.isEmpty(onceFullBean.getChargeActivity())) {
            onceFullRl.setVisibility(View.VISIBLE);
            TextView txt_once_show_content = view.findViewById(R.id.txt_once_show_content);
            txt_once_show_content.setText(onceFullBean.getChargeActivity());
        } else {
            onceFullRl.setVisibility(View.GONE);
        }

        //当前价格
        orderPriceTv = view.findViewById(R.id.txt_OrderWindows_Price);
        TextView tvPlaceOder = view.findViewById(R.id.tv_place_oder);
        // Seeds the price label from the last polled row, so it isn't blank until the next poll.
        // After that, fetchPrice keeps it updated while the popup is open.
        if (currentPriceData != null && currentPriceData.size() >= 7 && currentPriceData.get(0) != null && currentPriceData.get(2) != null) {
            Float currentPrice = Float.parseFloat(currentPriceData.get(2));
            if (!TextUtils.isEmpty(productId) && ProductState.isSpecialCategory(productId)) {
                PriceTextUtil.setPriceText(ProductDetailActivity_K.this, orderPriceTv, R.color.black, "" + currentPrice.intValue());
            } else {
                PriceTextUtil.setPriceValue(ProductDetailActivity_K.this, orderPriceTv, R.color.black, currentPrice);
            }
        }
        view.findViewById(R.id.image_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes through the field, which still points to this popup because showBuyPopup
                // assigns buyPopup right after building the view.
                buyPopup.dismiss();
            }
        });
        //每手预计收益，每天持仓过夜费用
        unitIncomeTv = view.findViewById(R.id.txt_unit_income);
        holdFeeTv = view.findViewById(R.id.txt_hold_fee);

        TextView txtAvailableMoney = view.findViewById(R.id.txt_Available_money);
        // The balance comes from the "hluserinfo" cache written by fetchUserInfo. The balance is
        // turned into a string and parsed as a float for display.
        HLUserInfoEntity userinfo = SharedPrefsUtil.getObject(ProductDetailActivity_K.this, "hluserinfo");
        if (userinfo != null) {
            PriceTextUtil.setBalanceText(ProductDetailActivity_K.this, txtAvailableMoney, R.color.black, Float.parseFloat("" + userinfo.getBallance()));
        }
        NoScrollGridView noGridView = view.findViewById(R.id.noGridView);
        buySizeAdapter = new BuySizePopWindowAdapter();
        noGridView.setAdapter(buySizeAdapter);
        // The quantity grid offers 1 to 10 lots from getSampleNumberList. The adapter is created
        // before the radio buttons and checkboxes are wired, because updateBuyButtons and
        // updateIncomeInfo use it without null checks.
        buySizeAdapter.setItems(getSampleNumberList());
        buySizeAdapter.setBuyType(String.valueOf(buyType));
        noGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // While a coupon is in use, quantity is pinned to the first cell, which is one
                // lot. Picking another cell shows a toast and snaps back.
                if (couponCheckBox.isChecked()) {
                    if (position != 0) {
                        ToastUtils.show("当前使用优惠券，不能更改建仓大小");
                    }
                    buySizeAdapter.setSelectedPosition(0);
                } else {
                    buySizeAdapter.setSelectedPosition(position);
                }
                updateIncomeInfo();
            }
        });
        RadioGroup radioGroup_size = view.findViewById(R.id.radiogroup_size);
        radioGroup_size.setOnCheckedChangeListener(radioSizeListener);

        // 开始买入、空入操作
        startBuyTv = view.findViewById(R.id.txt_start_buy);
        startBuyTv.setEnabled(true);

        buyUpLayout = view.findViewById(R.id.lin_buy_up);
        buyUpTv = view.findViewById(R.id.txt_buy_up);
        buyUpPercentTv = view.findViewById(R.id.txt_buy_up_num_percentage);
        if (highLowBean != null && !TextUtils.isEmpty(highLowBean.getHigh())) {
            buyUpPercentTv.setText(highLowBean.getHigh() + "");
        }

        buyLowLayout = view.findViewById(R.id.lin_buy_low);
        buyLowTv = view.findViewById(R.id.txt_buy_low);
        buyLowPercentTv = view.findViewById(R.id.txt_buy_low_num_percentage);
        if (highLowBean != null && !TextUtils.isEmpty(highLowBean.getLow())) {
            buyLowPercentTv.setText(highLowBean.getLow() + "");
        }

        // The in-popup direction buttons only switch the flag and colours through
        // buyClickListener. They never place an order.
        buyUpLayout.setOnClickListener(buyClickListener);
        buyLowLayout.setOnClickListener(buyClickListener);

        radioSizeOne = view.findViewById(R.id.radioButton_size_one);
        radioSizeTwo = view.findViewById(R.id.radioButton_size_two);
        radioSizeThree = view.findViewById(R.id.radioButton_size_three);

        // Runs after the direction views, radio buttons and startBuyTv are assigned, because it
        // styles them and sets the start button's text.
        updateBuyButtons(buyType);

        // Up to three quotas become radio buttons, and any further quotas are ignored. Each label
        // is price / 100 in integer division, so "5000" shows 50 and "1050" shows 10. Buttons are
        // only made visible here, never hidden.
        if (tradeQuotas != null && tradeQuotas.size() > 0) {
            for (int i = 0; i < tradeQuotas.size(); i++) {
                switch (i) {
                    case 0:
                        radioSizeOne.setVisibility(View.VISIBLE);
                        radioSizeOne.setText(Integer.parseInt(tradeQuotas.get(0).price) / 100 + "");
                        break;
                    case 1:
                        radioSizeTwo.setVisibility(View.VISIBLE);
                        radioSizeTwo.setText(Integer.parseInt(tradeQuotas.get(1).price) / 100 + "");
                        break;
                    case 2:
                        radioSizeThree.setVisibility(View.VISIBLE);
                        radioSizeThree.setText(Integer.parseInt(tradeQuotas.get(2).price) / 100 + "");
                        break;
                }
            }
        }

        TextView txtProductName = view.findViewById(R.id.txt_product_name);
        TextView txtHintLossProfit = view.findViewById(R.id.txt_hint_loss_profit);
        // The hint's take-profit figure matches the profitLimit sent in the order: 200 for
        // special-category products and 100 otherwise, with a stop loss of 75 in both cases.
        if (ProductState.isSpecialCategory(productId)) {
            txtHintLossProfit.setText("默认止盈200% 止损75%；开启持仓过夜(建仓后可手动设置)");
        } else {
            txtHintLossProfit.setText("默认止盈100% 止损75%；开启持仓过夜(建仓后可手动设置)");
        }
        if (product != null && !TextUtils.isEmpty(product.name)) {
            txtProductName.setText(product.name + "");
        }
        //建仓费、所需费用、优惠券、可用余额
        constructionFeeTv = view.findViewById(R.id.txt_construction_fee);
        allNeedMoneyTv = view.findViewById(R.id.txt_allneed_money);
        AppUtils.setNumberTypeface(allNeedMoneyTv, this);
        AppUtils.setNumberTypeface(txtAvailableMoney, this);

        couponSizeTv = view.findViewById(R.id.txt_coupon_size);
        couponCheckBox = view.findViewById(R.id.checkbox_coupon);
        balanceCheckBox = view.findViewById(R.id.checkbox_available_balance);
        // The balance checkbox can't be toggled directly. It changes only through the row click in
        // couponClickListener or through setupCoupons.
        balanceCheckBox.setEnabled(false);

        view.findViewById(R.id.lin_use_balance).setOnClickListener(couponClickListener);
        view.findViewById(R.id.lin_coupon).setOnClickListener(couponClickListener);

        // Any change of the coupon checkbox, whether by a user tap or by setChecked in code,
        // resets quantity to one lot and recomputes the amounts.
        couponCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                buySizeAdapter.setSelectedPosition(0);
                updateIncomeInfo();
            }
        });
        view.findViewById(R.id.txt_go_Recharge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(RechargeActivity.class);
            }
        });
        // Fills the selected quota fields from whichever radio button is already checked. This
        // also runs setupCoupons, so the amounts and coupon state are correct before the user
        // changes anything.
        onSizeSelected(radioGroup_size.getCheckedRadioButtonId());
        // 点击开始买入
        startBuyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent until a quota has set selectedProductId. The button is disabled
                // at once to block double submission, and it is enabled again only when a new
                // popup is built. ProductState.hasPendingRecharge chooses between the encrypted
                // JSON request and the form-body request.
                if (!TextUtils.isEmpty(selectedProductId)) {
                    // 禁用按钮
                    startBuyTv.setEnabled(false);
                    if (ProductState.hasPendingRecharge) {
                        submitOrderJson();
                    } else {
                        submitOrderMap();
                    }
                }
            }
        });

        //欢迎引导
        if (showGuide) {
            // Guide mode locks the size choices, quantity grid, recharge link, close icon and
            // direction buttons. Only placing the order stays possible, with the guide text shown.
            radioSizeOne.setEnabled(false);
            radioSizeTwo.setEnabled(false);
            radioSizeThree.setEnabled(false);
            noGridView.setEnabled(false);
            view.findViewById(R.id.txt_go_Recharge).setClickable(false);
            view.findViewById(R.id.image_close).setClickable(false);
            buyUpLayout.setEnabled(false);
            buyLowLayout.setEnabled(false);
            tvPlaceOder.setVisibility(View.VISIBLE);
        } else {
            radioSizeOne.setEnabled(true);
            radioSizeTwo.setEnabled(true);
            radioSizeThree.setEnabled(true);
            noGridView.setEnabled(true);
            view.findViewById(R.id.txt_go_Recharge).setClickable(true);
            view.findViewById(R.id.image_close).setClickable(true);
            buyUpLayout.setEnabled(true);
            buyLowLayout.setEnabled(true);
            tvPlaceOder.setVisibility(View.GONE);
        }

    }

    RadioButton radioSizeOne, radioSizeTwo, radioSizeThree;

    /**
     * Guards on the group id, then lets onSizeSelected copy the chosen quota's fields.
     */
    RadioGroup.OnCheckedChangeListener radioSizeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
            if (radioGroup.getId() == R.id.radiogroup_size) {
                onSizeSelected(checkedId);
            }
        }
    };
    /**
     * The order form state. buyFlag is "0" for long and "1" for short, and it drives the colours,
     * the income text and the "flag" field sent. The selected* fields are copied from one
     * TradeQuota and are all strings parsed when used.
     */
    String buyFlag = "0";     //买入方向 0多，1空
    String selectedPrice = ""; //合约面值
    String selectedFee = "";   //建仓费用
    String selectedProductId = "";
    String selectedFluPrice = "";
    String selectedHoldFee = "";
    int profitPercent = 100;
    int lossPercent = 75;

    private void onSizeSelected(int checkedId) {
        // The price is reset to empty and the fee to "0" on every call. The id, fluctuation price
        // and overnight fee keep their previous values unless the chosen quota has all five fields
        // non-empty.
        selectedPrice = "";
        selectedFee = "0";
        switch (checkedId) {
            // Each case reads tradeQuotas at a fixed index, so a radio button must only be
            // checkable when that many quotas exist.
            case R.id.radioButton_size_one:
                if (!TextUtils.isEmpty(tradeQuotas.get(0).price) && !TextUtils.isEmpty(tradeQuotas.get(0).fee) && !TextUtils.isEmpty(tradeQuotas.get(0).id)
                        && !TextUtils.isEmpty(tradeQuotas.get(0).hold_fee) && !TextUtils.isEmpty(tradeQuotas.get(0).flu_price)) {
                    selectedProductId = tradeQuotas.get(0).id;
                    selectedPrice = tradeQuotas.get(0).price;
                    selectedFee = tradeQuotas.get(0).fee;
                    selectedFluPrice = tradeQuotas.get(0).flu_price;
                    selectedHoldFee = tradeQuotas.get(0).hold_fee;
                }
                break;
            case R.id.radioButton_size_two:
                if (!TextUtils.isEmpty(tradeQuotas.get(1).price) && !TextUtils.isEmpty(tradeQuotas.get(1).fee) && !TextUtils.isEmpty(tradeQuotas.get(1).id)
                        && !TextUtils.isEmpty(tradeQuotas.get(1).hold_fee) && !TextUtils.isEmpty(tradeQuotas.get(1).flu_price)) {
                    selectedProductId = tradeQuotas.get(1).id;
                    selectedPrice = tradeQuotas.get(1).price;
                    selectedFee = tradeQuotas.get(1).fee;
                    selectedFluPrice = tradeQuotas.get(1).flu_price;
                    selectedHoldFee = tradeQuotas.get(1).hold_fee;
                }
                break;
            case R.id.radioButton_size_three:
                if (!TextUtils.isEmpty(tradeQuotas.get(2).price) && !TextUtils.isEmpty(tradeQuotas.get(2).fee) && !TextUtils.isEmpty(tradeQuotas.get(2).id)
                        && !TextUtils.isEmpty(tradeQuotas.get(2).hold_fee) && !TextUtils.isEmpty(tradeQuotas.get(2).flu_price)) {
                    selectedProductId = tradeQuotas.get(2).id;
                    selectedPrice = tradeQuotas.get(2).price;
                    selectedFee = tradeQuotas.get(2).fee;
                    selectedFluPrice = tradeQuotas.get(2).flu_price;
                    selectedHoldFee = tradeQuotas.get(2).hold_fee;
                }
                break;
        }
        // Coupons are matched to the new price first, because the coupon checkbox state decides
        // which branch updateIncomeInfo takes.
        setupCoupons();
        updateIncomeInfo();
    }

    private void updateIncomeInfo() {
        // With a coupon, quantity is pinned to one lot, the amount due is 0 and overnight holding
        // is not offered.
        if (couponCheckBox.isChecked()) {
            buySizeAdapter.setSelectedPosition(0);
            constructionFeeTv.setText("");
            allNeedMoneyTv.setText("0");
            holdFeeTv.setText("优惠券下单不支持持仓过夜");
        } else {
            // Otherwise the amount due is price * quantity, shown as int / 100, and the fee is fee
            // * quantity / 100 as a float. Example: price "5000" and 3 lots give 15000, shown as
            // 150. Fee "800" and 3 lots give 2400 / 100, shown as 24.0.
            Float needMoneyOfAll = Float.parseFloat(selectedPrice) * buySizeAdapter.getQuantity();
            Float constructionFeeTvOfAll = Float.parseFloat(selectedFee) * buySizeAdapter.getQuantity();
            constructionFeeTv.setText("(平仓手续费：" + constructionFeeTvOfAll / 100 + "");
            allNeedMoneyTv.setText("" + (needMoneyOfAll.intValue() / 100));
            holdFeeTv.setText("持仓过夜手续费 每手" + PriceTextUtil.formatMoney(ProductDetailActivity_K.this, Float.parseFloat(selectedHoldFee) * buySizeAdapter.getQuantity()) + "");
        }
        // The per-move income is flu_price * quantity. The string resource is chosen by direction
        // and by whether the product is special-category.
        if (buyFlag.equals("0")) {
            if (ProductState.isSpecialCategory(productId)) {
                unitIncomeTv.setText(getResources().getString(R.string.txt_string_unit_income, PriceTextUtil.formatMoney(ProductDetailActivity_K.this, Float.parseFloat(selectedFluPrice) * buySizeAdapter.getQuantity())));
            } else {
                unitIncomeTv.setText(getResources().getString(R.string.txt_string_unit_income_01, PriceTextUtil.formatMoney(ProductDetailActivity_K.this, Float.parseFloat(selectedFluPrice) * buySizeAdapter.getQuantity())));
            }
        } else if (buyFlag.equals("1")) {
            if (ProductState.isSpecialCategory(productId)) {
                unitIncomeTv.setText(getResources().getString(R.string.txt_string_fall_income, PriceTextUtil.formatMoney(ProductDetailActivity_K.this, Float.parseFloat(selectedFluPrice) * buySizeAdapter.getQuantity())));
            } else {
                unitIncomeTv.setText(getResources().getString(R.string.txt_string_fall_income_01, PriceTextUtil.formatMoney(ProductDetailActivity_K.this, Float.parseFloat(selectedFluPrice) * buySizeAdapter.getQuantity())));
            }
        }
    }

    /**
     * Debounced. A tap only changes buyFlag and restyles when the other direction is picked, and
     * tapping the active direction does nothing.
     */
    View.OnClickListener buyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.lin_buy_up://买入
                    if (ClickUtil.isFastClick()) {
                        return;
                    }
                    if (!TextUtils.equals("0", buyFlag)) {
                        buyFlag = "0";
                        updateBuyButtons(0);
                    }
                    break;
                case R.id.lin_buy_low://空入
                    if (ClickUtil.isFastClick()) {
                        return;
                    }
                    if (!TextUtils.equals("1", buyFlag)) {
                        buyFlag = "1";
                        updateBuyButtons(1);
                    }
                    break;
            }
        }
    };

    /**
     * Restyles the size buttons, direction buttons and start button for long (0) or short (any
     * other value), and tells the quantity adapter the direction. buySizeAdapter and startBuyTv
     * are used without null checks, so the popup must be built far enough for both to exist.
     */
    private void updateBuyButtons(int buyType) {
        buySizeAdapter.setBuyType(String.valueOf(buyType));

        if (buyType == 0) {
            if (radioSizeOne != null) {
                radioSizeOne.setBackgroundResource(R.drawable.selector_buy_up_size_bg);
                radioSizeOne.setTextColor(getResources().getColorStateList(R.color.selector_buy_up_size_txt_color));
            }

            if (radioSizeTwo != null) {
                radioSizeTwo.setBackgroundResource(R.drawable.selector_buy_up_size_bg);
                radioSizeTwo.setTextColor(getResources().getColorStateList(R.color.selector_buy_up_size_txt_color));
            }

            if (radioSizeThree != null) {
                radioSizeThree.setBackgroundResource(R.drawable.selector_buy_up_size_bg);
                radioSizeThree.setTextColor(getResources().getColorStateList(R.color.selector_buy_up_size_txt_color));
            }

            if (buyUpLayout != null && buyUpTv != null && buyUpPercentTv != null) {
                buyUpLayout.setBackgroundResource(R.drawable.shape_solid_f74f54_leftradius_4dp);
                buyUpTv.setTextColor(getResources().getColor(R.color.white));
                buyUpPercentTv.setTextColor(getResources().getColor(R.color.white));
            }

            if (buyLowLayout != null && buyLowTv != null && buyLowPercentTv != null) {
                buyLowLayout.setBackgroundResource(R.drawable.shape_solid_f1f1f1_rightradius_4dp);
                buyLowTv.setTextColor(getResources().getColor(R.color.color_333333));
                buyLowPercentTv.setTextColor(getResources().getColor(R.color.color_666666));
            }

            startBuyTv.setText("");
        } else {
            if (radioSizeOne != null) {
                radioSizeOne.setBackgroundResource(R.drawable.selector_buy_low_size_bg);
                radioSizeOne.setTextColor(getResources().getColorStateList(R.color.selector_buy_low_size_txt_color));
            }

            if (radioSizeTwo != null) {
                radioSizeTwo.setBackgroundResource(R.drawable.selector_buy_low_size_bg);
                radioSizeTwo.setTextColor(getResources().getColorStateList(R.color.selector_buy_low_size_txt_color));
            }

            if (radioSizeThree != null) {
                radioSizeThree.setBackgroundResource(R.drawable.selector_buy_low_size_bg);
                radioSizeThree.setTextColor(getResources().getColorStateList(R.color.selector_buy_low_size_txt_color));
            }

            if (buyUpLayout != null && buyUpTv != null && buyUpPercentTv != null) {
                buyUpLayout.setBackgroundResource(R.drawable.shape_solid_f1f1f1_leftradius_4dp);
                buyUpTv.setTextColor(getResources().getColor(R.color.color_333333));
                buyUpPercentTv.setTextColor(getResources().getColor(R.color.color_666666));
            }

            if (buyLowLayout != null && buyLowTv != null && buyLowPercentTv != null) {
                buyLowLayout.setBackgroundResource(R.drawable.shape_solid_0cb46a_rightradius_4dp);
                buyLowTv.setTextColor(getResources().getColor(R.color.white));
                buyLowPercentTv.setTextColor(getResources().getColor(R.color.white));
            }

            startBuyTv.setText("");
        }
    }

    /**
     * Switches between paying by balance and by coupon only when matching coupons exist and the
     * tapped option isn't already on. With no coupons, balance stays selected. Checking the coupon
     * box also triggers its change listener, which resets quantity.
     */
    View.OnClickListener couponClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.lin_use_balance://可用余额
                    if (coupons != null && coupons.size() > 0 && !balanceCheckBox.isChecked()) {
                        balanceCheckBox.setChecked(true);
                        couponCheckBox.setChecked(false);
                    }
                    break;
                case R.id.lin_coupon://优惠券
                    if (coupons != null && coupons.size() > 0 && !couponCheckBox.isChecked()) {
                        balanceCheckBox.setChecked(false);
                        couponCheckBox.setChecked(true);
                    }
                    break;
            }
        }
    };


    /**
     * The user's coupons whose amount equals the selected quota's price, for example amount 5000
     * when selectedPrice is "5000". Only the first one is sent with an order.
     */
    private List<HLUserInfoEntity.CouponsBean> coupons = new ArrayList<>();

    /**
     * 设置优惠券
     */
    private void setupCoupons() {
        // Rebuilt from the cached user info on every size selection. When a coupon matches, it is
        // selected by default and quantity drops to one lot. Otherwise balance is selected and the
        // no-coupon text is shown.
        coupons.clear();
        HLUserInfoEntity userinfo = SharedPrefsUtil.getObject(ProductDetailActivity_K.this, "hluserinfo");
        if (userinfo != null && userinfo.getCoupons() != null && userinfo.getCoupons().size() > 0) {
            for (HLUserInfoEntity.CouponsBean couponsBean : userinfo.getCoupons()) {
                if (couponsBean.getAmount() == Integer.parseInt(selectedPrice)) {
                    coupons.add(couponsBean);
                }
            }
        }
        if (coupons != null && coupons.size() > 0) {
            couponSizeTv.setText(String.format("", coupons.size()));
            couponCheckBox.setChecked(true);
            balanceCheckBox.setChecked(false);
            if (buySizeAdapter != null) {
                buySizeAdapter.setSelectedPosition(0);
            }
        } else {
            couponCheckBox.setChecked(false);
            balanceCheckBox.setChecked(true);
            couponSizeTv.setText("无可用优惠券");
        }
    }

    /**
     * 提交订单
     */
    private void submitOrderJson() {
        // Sends an encrypted JSON order with the quota id, quantity, direction, a take-profit of
        // 200 for special categories or 100 otherwise, a loss limit of 75 and the product id as
        // typeId. The first matching coupon's id is added only when the coupon box is checked.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("productId", selectedProductId);
        jsonObject.put("quantity", buySizeAdapter.getQuantity());
        jsonObject.put("flag", buyFlag);
        if (ProductState.isSpecialCategory(productId)) {
            jsonObject.put("profitLimit", 200);
        } else {
            jsonObject.put("profitLimit", 100);
        }
        jsonObject.put("lossLimit", 75);
        jsonObject.put("typeId", productId);
        if (couponCheckBox.isChecked() && coupons != null && coupons.size() > 0) {
            jsonObject.put("coupon_id", coupons.get(0).getId());
        }


        HttpManager.getInstance().getApi().placeOrder(RequestEncryptor.encrypt(jsonObject.toString())).compose(RxSchedulers.applySchedulers()).subscribe(new ApiSubscriber<PurchaseBean>() {
            @Override
            public void onSuccess(PurchaseBean purchaseBean) {
                if (!TextUtils.isEmpty(buyFlag)) {
                    if ("0".equals(buyFlag)) {
                        UmengEventLogger.onEvent(ProductDetailActivity_K.this, UmengEnum.HOME_PRODUCT_DETAIL_BUY_UP_SUCCESS);
                    }
                    if ("1".equals(buyFlag)) {
                        UmengEventLogger.onEvent(ProductDetailActivity_K.this, UmengEnum.HOME_PRODUCT_DETAIL_BUY_DOWN_SUCCESS);
                    }
                }
                // The success dialog needs the open price, fluctuation price, flag and quantity.
                // Without all four, only a toast is shown, but holdings, user info and the popup
                // are refreshed or closed either way.
                if (purchaseBean != null && !TextUtils.isEmpty(purchaseBean.getOpenPrice()) && !TextUtils.isEmpty(purchaseBean.getFluPrice()) && !TextUtils.isEmpty(purchaseBean.getFlag()) && !TextUtils.isEmpty(purchaseBean.getQuantity())) {
                    showBuySuccess(purchaseBean);
                } else {
                    ToastUtils.show("");
                }
                refreshHoldOrders();
                fetchUserInfo();
                buyPopup.dismiss();
            }

            @Override
            public void onFailure(int code, String msg) {
                // A failed order leaves guide mode only when product.is_close is non-empty and not
                // "1". Otherwise guide mode stays on. The popup is always dismissed and the
                // server's message is shown.
                if (product != null && !TextUtils.isEmpty(product.is_close) && !"1".equals(product.is_close)) {
                    showGuide = false;
                }
                if (!TextUtils.isEmpty(buyFlag)) {
                    if ("0".equals(buyFlag)) {
                        UmengEventLogger.onEvent(ProductDetailActivity_K.this, UmengEnum.HOME_PRODUCT_DETAIL_BUY_UP_ERROR);
                    }
                    if ("1".equals(buyFlag)) {
                        UmengEventLogger.onEvent(ProductDetailActivity_K.this, UmengEnum.HOME_PRODUCT_DETAIL_BUY_DOWN_ERROR);
                    }
                }
                buyPopup.dismiss();
                ToastUtils.show(msg);
            }
        });
    }

    /**
     * Same order as submitOrderJson, sent as a form body without typeId. On success it also passes
     * the returned purchase to uploadBuyResult.
     */
    private void submitOrderMap() {
        Map<String, Object> maps = new HashMap<>();
        maps.put("productId", selectedProductId);
        maps.put("quantity", buySizeAdapter.getQuantity());
        maps.put("flag", buyFlag);
        if (ProductState.isSpecialCategory(productId)) {
            maps.put("profitLimit", 200);
        } else {
            maps.put("profitLimit", 100);
        }
        maps.put("lossLimit", 75);
        if (couponCheckBox.isChecked() && coupons != null && coupons.size() > 0) {
            maps.put("coupon_id", coupons.get(0).getId());
        }

        HttpManager.getInstance().getApi().purchaseOrder(RequestBodyBuilder.buildBodyWith(maps, null)).compose(RxSchedulers.applySchedulers()).subscribe(new ApiSubscriber<PurchaseBean>() {
            @Override
            public void onSuccess(PurchaseBean purchaseBean) {
                if (!TextUtils.isEmpty(buyFlag)) {
                    if ("0".equals(buyFlag)) {
                        UmengEventLogger.onEvent(ProductDetailActivity_K.this, UmengEnum.HOME_PRODUCT_DETAIL_BUY_UP_SUCCESS);
                    }
                    if ("1".equals(buyFlag)) {
                        UmengEventLogger.onEvent(ProductDetailActivity_K.this, UmengEnum.HOME_PRODUCT_DETAIL_BUY_DOWN_SUCCESS);
                    }
                }
                if (purchaseBean != null && !TextUtils.isEmpty(purchaseBean.getOpenPrice()) && !TextUtils.isEmpty(purchaseBean.getFluPrice()) && !TextUtils.isEmpty(purchaseBean.getFlag()) && !TextUtils.isEmpty(purchaseBean.getQuantity())) {
                    showBuySuccess(purchaseBean);
                } else {
                    ToastUtils.show("");
                }
                refreshHoldOrders();
                fetchUserInfo();
                uploadBuyResult(new Gson().toJson(purchaseBean));
                buyPopup.dismiss();
            }

            @Override
            public void onFailure(int code, String msg) {
                if (product != null && !TextUtils.isEmpty(product.is_close) && !"1".equals(product.is_close)) {
                    showGuide = false;
                }
                if (!TextUtils.isEmpty(buyFlag)) {
                    if ("0".equals(buyFlag)) {
                        UmengEventLogger.onEvent(ProductDetailActivity_K.this, UmengEnum.HOME_PRODUCT_DETAIL_BUY_UP_ERROR);
                    }
                    if ("1".equals(buyFlag)) {
                        UmengEventLogger.onEvent(ProductDetailActivity_K.this, UmengEnum.HOME_PRODUCT_DETAIL_BUY_DOWN_ERROR);
                    }
                }
                buyPopup.dismiss();
                ToastUtils.show(msg);
            }
        });
    }

    private void showBuySuccess(PurchaseBean purchaseBean) {
        // The open price is shown raw for special categories and divided by 10 otherwise, so
        // "12345" becomes 1234.5. The fluctuation value is flu_price * quantity divided by 100 for
        // special categories and by 10 otherwise. For example, 50 and 3 lots give 150, shown as
        // 1.50 or 15.00.
        String flag = purchaseBean.getFlag().equals("0") ? "" : "";
        String openPrice = "";
        if (!TextUtils.isEmpty(purchaseBean.getOpenPrice())) {
            if (!TextUtils.isEmpty(productId)) {
                if (ProductState.isSpecialCategory(productId)) {
                    openPrice = purchaseBean.getOpenPrice();
                } else {
                    openPrice = ArithUtil.divide(String.valueOf(purchaseBean.getOpenPrice()), "10", 1).toString();
                }
            }
        } else {
            openPrice = "";
        }
        String fluPrice = "";
        if (ProductState.isSpecialCategory(productId)) {
            fluPrice = ArithUtil.divide(String.valueOf(Integer.parseInt(purchaseBean.getFluPrice()) * Integer.parseInt(purchaseBean.getQuantity())), "100", 2).toString();
        } else {
            fluPrice = ArithUtil.divide(String.valueOf(Integer.parseInt(purchaseBean.getFluPrice()) * Integer.parseInt(purchaseBean.getQuantity())), "10", 2).toString();
        }
        String productName = " ";
        if (product != null && !TextUtils.isEmpty(product.name)) {
            productName = ProductState.toProductGroupName(product.name);
        }

        // The dialog is skipped if the activity is already finishing. It gets the current
        // showGuide before guide mode is cleared below, and onceFullBean is refetched for the next
        // popup.
        if (!isFinishing()) {
            DialogUtil.showBuySuccessDialog(this, showGuide, onceFullBean, 1, productName, String.format(
                    "", flag, purchaseBean.getQuantity()), openPrice, fluPrice, String.valueOf(purchaseBean.getFlag()));

            fetchOnceFull();
        }
        showGuide = false;

    }

    /**
     * 购买结果上传
     */
    private void uploadBuyResult(String boughtData) {
        // The purchase is serialised with Gson, re-parsed with fastjson and sent encrypted. Both
        // outcomes are ignored.
        JSONObject jsonObject = JSONObject.parseObject(boughtData);
        HttpManager.getInstance().getApi().backorderCallback(RequestEncryptor.encrypt(jsonObject.toString())).compose(RxSchedulers.applySchedulers()).subscribe(new ApiSubscriber<String>() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    /**
     * 显示持仓弹窗
     */
    private SimplePopup holdPopup;
    /**
     * One adapter instance serves every holdings popup and is reused across reopenings. holdOrders
     * is the filtered list for the current product that fetches refill and price polls price.
     */
    private HavedwarehouseWindowAdapterNew holdAdapter = new HavedwarehouseWindowAdapterNew();
    private List<TransactionHavedWarehouseEntity.OrdersBean> holdOrders = new ArrayList<>();

    /**
     * The popup wraps its content height. Building its views triggers an immediate profit
     * computation when a price row is available.
     */
    private void showHoldPopup() {
        View view = LayoutInflater.from(this).inflate(R.layout.popup_havedwarehouse, null);
        setupHoldPopupViews(view);
        holdPopup = new PopupBuilder(this)
                .setContentView(view)
                .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setFocusable(true)
                .setBackgroundDim(true)
                .setOutsideTouchable(true)
                .build();
        holdPopup.show(this);
    }

    private void setupHoldPopupViews(View view) {
        TextView txtProductName = view.findViewById(R.id.txt_product_name);
        if (product != null && !TextUtils.isEmpty(product.name)) {
            txtProductName.setText(product.name + "");
        }
        closeOrderTv = view.findViewById(R.id.txt_close);
        haveAllCheckBox = view.findViewById(R.id.checkbox_haved_all);
        // The select-all box tracks its state with isSelected rather than isChecked, and
        // setAllHoldChecked and toggleHoldOrder keep that state in step.
        haveAllCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holdAdapter != null && holdAdapter.getItems() != null && holdAdapter.getItems().size() > 0) {
                    if (haveAllCheckBox.isSelected()) {
                        setAllHoldChecked(false);
                    } else {
                        setAllHoldChecked(true);
                    }
                }
            }
        });
        productPriceTv = view.findViewById(R.id.txt_product_price);
        ListView listView = view.findViewById(R.id.popwindow_listview);
        listView.setAdapter(holdAdapter);
        // The adapter shows holdOrders directly. The item click below looks rows up in holdOrders
        // by position, which relies on the adapter rows staying in holdOrders order, as
        // computeFloatingProfit keeps them.
        holdAdapter.setItems(holdOrders);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TransactionHavedWarehouseEntity.OrdersBean ordersBean = holdOrders.get(position);
                String orderNo = ordersBean.getOrder_no();
                toggleHoldOrder(orderNo);
            }
        });
        // Prices the rows right away from the last polled row, so profits show before the next
        // one-second poll.
        if (currentPriceData != null && currentPriceData.size() >= 7 && currentPriceData.get(0) != null && currentPriceData.get(2) != null) {
            computeFloatingProfit(Float.parseFloat(currentPriceData.get(2)));
        }
        closeOrderTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtil.isFastClick()) {
                    return;
                }
                showDismissalDialog();
            }
        });
        view.findViewById(R.id.image_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps within 300 ms of the last one and does nothing if the popup
                // reference is gone.
                if (ClickUtil.isFastClickWithin(300) || holdPopup == null) {
                    return;
                }
                holdPopup.dismiss();
            }
        });
        allFloatingMoneyTv = view.findViewById(R.id.txt_all_floating_money);
        AppUtils.setNumberTypeface(allFloatingMoneyTv, this);
    }

    private Dialog dismissalDialog;
    View dismissalView;

    private void showDismissalDialog() {
        // The confirm dialog opens only when the holdings adapter has rows. Its list holds only
        // the checked ones.
        if (holdAdapter != null && holdAdapter.getItems() != null && holdAdapter.getItems().size() > 0) {

            dismissalDialog = new Dialog(this, R.style.redpackage);
            dismissalView = LayoutInflater.from(this).inflate(R.layout.pop_once_dismissal_determine, null);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dismissalView.setLayoutParams(layoutParams);
            // The list and buttons are wired before setContentView. The window is then widened to
            // the display width with a 0.75 dim, and it can be cancelled by back or an outside
            // touch.
            setupDismissalView();
            dismissalDialog.setContentView(dismissalView);

            Window dialogWindow = dismissalDialog.getWindow();
            Display display = getWindowManager().getDefaultDisplay();
            assert dialogWindow != null;
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = display.getWidth();
            lp.dimAmount = 0.75f;
            dismissalDialog.getWindow().setAttributes(lp);
            dismissalDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            dismissalDialog.setCancelable(true);
            dismissalDialog.setCanceledOnTouchOutside(true);
            dismissalDialog.show();

            // Any dismissal drops the dialog and view references. updateHoldView and applyResults
            // test dismissalDialog to decide whether to refresh its list.
            dismissalDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    clearDismissalState();
                }
            });
        }
    }

    OnCeDismissalWindowsAdapter dismissalAdapter;

    /**
     * A new dismissalAdapter is created for each dialog and filled with the checked orders. Cancel
     * closes the dialog and confirm sends the close request.
     */
    private void setupDismissalView() {
        if (dismissalView != null) {
            ListView popwindow_listview = dismissalView.findViewById(R.id.listview_checked);
            dismissalAdapter = new OnCeDismissalWindowsAdapter();
            popwindow_listview.setAdapter(dismissalAdapter);
            refreshDismissalAdapter();

            // 取消按钮
            dismissalView.findViewById(R.id.dialog_btn_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dismissalDialog != null && dismissalDialog.isShowing()) {
                        dismissalDialog.dismiss();
                        clearDismissalState();
                    }
                }
            });
            // 确定按钮
            dismissalView.findViewById(R.id.dialog_btn_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeSelectedOrders();
                }
            });
        }
    }

    private void closeSelectedOrders() {
        if (dismissalAdapter != null && dismissalAdapter.getItems() != null && dismissalAdapter.getItems().size() > 0) {
            // Order ids are sent as the list's toString, for example "[12, 15]", under "orderids"
            // with force true. hasPendingRecharge picks the encrypted or form-body call, just as
            // order placement does.
            List<Integer> ids = new ArrayList<>();
            for (TransactionHavedWarehouseEntity.OrdersBean ordersBean : dismissalAdapter.getItems()) {
                ids.add(ordersBean.getId());
            }

            if (ProductState.hasPendingRecharge) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("orderids", ids.toString());
                jsonObject.put("force", true);
                HttpManager.getInstance().getApi().batchRemoveDeals(RequestEncryptor.encrypt(jsonObject.toString())).compose(RxSchedulers.applySchedulers()).subscribe(new ApiSubscriber<List<DealCloseWareHouseEntity>>() {
                    @Override
                    public void onSuccess(List<DealCloseWareHouseEntity> dealCloseWareHouseEntities) {
                        onCloseFinished(dealCloseWareHouseEntities);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        ToastUtils.show(msg);
                    }
                });
            } else {
                Map<String, Object> map = new HashMap<>();
                map.put("orderids", ids.toString());
                map.put("force", true);
                HttpManager.getInstance().getApi().transferOrder(RequestBodyBuilder.buildBodyWith(map, null)).compose(RxSchedulers.applySchedulers()).subscribe(new ApiSubscriber<List<DealCloseWareHouseEntity>>() {
                    @Override
                    public void onSuccess(List<DealCloseWareHouseEntity> dealCloseWareHouseEntities) {
                        onCloseFinished(dealCloseWareHouseEntities);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        ToastUtils.show(msg);
                    }
                });
            }
        }
    }

    private void onCloseFinished(List<DealCloseWareHouseEntity> dealCloseWareHouseEntities) {
        // When the dialog is still showing, it is closed and a success dialog is shown. That
        // dialog's confirm opens MainActivity, finishes this screen and posts event 64.
        if (dismissalDialog != null && dismissalDialog.isShowing()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissalDialog.dismiss();
                    clearDismissalState();
                    DialogUtil.showCloseSuccessDialog(ProductDetailActivity_K.this, new DialogUtil.Callback() {
                        @Override
                        public void onConfirm() {
                            openActivity(MainActivity.class);
                            finish();
                            EventUtil.post(64);
                        }
                    });
                }
            });
        }
        // The selection is reset and the holdings refetched whether or not the dialog was showing,
        // and the close button goes back to disabled.
        dismissalAdapter = null;
        selectedOrders.clear();
        selectedOrderNos.clear();
        refreshHoldOrders();
        closeOrderTv.setEnabled(false);
        closeOrderTv.setText("");
    }

    private void refreshDismissalAdapter() {
        // Rebuilds the confirm list from the beans checked in the holdings adapter.
        // dismissalAdapter must exist, which setupDismissalView guarantees while the dialog is
        // showing.
        selectedOrders.clear();
        if (holdAdapter != null && holdAdapter.getItems() != null && holdAdapter.getItems().size() > 0) {
            List<TransactionHavedWarehouseEntity.OrdersBean> adapterData = holdAdapter.getItems();
            for (TransactionHavedWarehouseEntity.OrdersBean ordersBean : adapterData) {
                if (ordersBean.ismHavedChecked()) {
                    selectedOrders.add(ordersBean);
                }
            }
        }
        dismissalAdapter.setItems(selectedOrders);
    }

    private void setAllHoldChecked(boolean allSelect) {
        // Sets every row's checked flag and rebuilds selectedOrderNos to match. The close button
        // is enabled with the count only when something is selected.
        selectedOrderNos.clear();
        haveAllCheckBox.setSelected(allSelect);
        for (TransactionHavedWarehouseEntity.OrdersBean ordersBean : holdAdapter.getItems()) {
            ordersBean.setmHavedChecked(allSelect);
            if (allSelect) {
                selectedOrderNos.add(ordersBean.getOrder_no());
            }
        }
        holdAdapter.notifyDataSetChanged();
        if (selectedOrderNos != null && selectedOrderNos.size() > 0) {
            closeOrderTv.setEnabled(true);
            closeOrderTv.setText(String.format("", selectedOrderNos.size() + ""));
        } else {
            closeOrderTv.setEnabled(false);
            closeOrderTv.setText("");
        }
    }

    private List<TransactionHavedWarehouseEntity.OrdersBean> selectedOrders = new ArrayList<>();
    private List<String> selectedOrderNos = new ArrayList<>();

    private void toggleHoldOrder(String orderNo) {
        // Toggles one order number, then re-syncs every row's checked flag from selectedOrderNos.
        // Select-all is on only when no row is left unchecked. For example, 3 rows with 2 selected
        // give 1 unchecked and select-all off.
        if (selectedOrderNos.contains(orderNo)) {
            selectedOrderNos.remove(orderNo);
        } else {
            selectedOrderNos.add(orderNo);
        }

        int unSelectedSize = 0;
        if (holdAdapter != null && holdAdapter.getItems() != null && holdAdapter.getItems().size() > 0) {
            for (TransactionHavedWarehouseEntity.OrdersBean ordersBean : holdAdapter.getItems()) {
                if (selectedOrderNos.contains(ordersBean.getOrder_no())) {
                    ordersBean.setmHavedChecked(true);
                } else {
                    unSelectedSize++;
                    ordersBean.setmHavedChecked(false);
                }
            }
        }
        if (unSelectedSize == 0) {
            haveAllCheckBox.setSelected(true);
        } else {
            haveAllCheckBox.setSelected(false);
        }
        holdAdapter.notifyDataSetChanged();
        if (selectedOrderNos != null && selectedOrderNos.size() > 0) {
            closeOrderTv.setEnabled(true);
            closeOrderTv.setText(String.format("", selectedOrderNos.size() + ""));
        } else {
            closeOrderTv.setEnabled(false);
            closeOrderTv.setText("");
        }
    }

    private void clearDismissalState() {
        // Drops both references so code testing dismissalDialog treats the dialog as closed.
        dismissalDialog = null;
        dismissalView = null;
    }

    /**
     * 生成1到10的手数列表
     *
     * @return
     */
    private List<Integer> getSampleNumberList() {
        // Produces the quantities 1 through 10 in order. Position 0 of the grid is therefore one
        // lot, which the coupon rules depend on.
        List<Integer> list = new ArrayList<>();
        for (int i = 1; i < 11; i++) {
            list.add(i);
        }
        return list;
    }

    /**
     * 查询当前品种的风险提示
     */
    public void checkDanger(String title) {
        // Uses org.json here, whose put declares JSONException, rather than the fastjson object
        // used elsewhere. The id goes under "typeId" and is sent encrypted.
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            jsonObject.put("typeId", productId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpManager.getInstance().getApi().getRiskWarning(RequestEncryptor.encrypt(jsonObject.toString())).compose(RxSchedulers.applySchedulers()).subscribe(new ApiSubscriber<DangerEntity>() {
            @Override
            public void onSuccess(DangerEntity dangerEntity) {
                // The notice is shown only when isCheck is "1" and there is content. Failures show
                // nothing.
                if (dangerEntity != null && !TextUtils.isEmpty(dangerEntity.isCheck) && dangerEntity.isCheck.equals("1")
                        && !TextUtils.isEmpty(dangerEntity.checkContent)) {
                    showDangerDialog("", dangerEntity.checkContent);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    public void showDangerDialog(String title, String content) {
        // A one-button dialog whose confirm just dismisses it.
        final CommonDialog dialog = new CommonDialog(this);
        dialog.setTitleText(title);
        dialog.setContentText(content);
        dialog.setConfirmButton("", new CommonDialog.OnConfirmClickListener() {
            @Override
            public void onClick() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The current product's quota options, refilled by refreshProductData. Only the first three
     * are offered in the buy popup.
     */
    private List<TradeQuota> tradeQuotas = new ArrayList<>();

    private String productId;
    /**
     * Holds one close result to show after permissions. onStoragePermissionGranted shows it once
     * and then clears it.
     */
    private DealCloseWareHouseEntity pendingClose;

    @Override
    protected void onResume() {
        // product.name is read without a null check, so a product must have been matched by now.
        // After user info, holdings and the promotion are refreshed, handler.post runs refreshData
        // at once, and it keeps rescheduling itself.
        super.onResume();
        MobclickAgent.onResume(this);
        productNameTv.setText(product.name);
        fetchUserInfo();
        refreshHoldOrders();
        fetchOnceFull();
        refreshExtras();
        handler.post(refreshData);
    }

    @Override
    protected void onPause() {
        // Removing the callback stops the one-second price loop while the screen is not visible.
        super.onPause();
        MobclickAgent.onPause(this);
        try {
            handler.removeCallbacks(refreshData);
        } catch (Exception e) {
        }

    }

    private void fetchOnceFull() {
        // A null result keeps the previous promotion.
        HttpManager.getInstance().getApi().getOneFull().compose(RxSchedulers.applySchedulers()).subscribe(new ApiSubscriber<OnceFullBean>() {
            @Override
            public void onSuccess(OnceFullBean result) {
                if (result != null) {
                    onceFullBean = result;
                }
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    Dialog permissionDialog;

    /**
     * EasyPermissions calls this again after request 123 is granted. It continues straight to
     * onStoragePermissionGranted when read-storage access is already held, and asks for it with
     * the rationale otherwise.
     */
    @AfterPermissionGranted(123)
    public void storageTask() {
        LogUtil.debug("methodRequiresTwoPermission");
        if (hasStoragePermission()) {
            onStoragePermissionGranted();
        } else {
            EasyPermissions.requestPermissions(this,
                    getString(R.string.rationale_storage), 123, new String[]{"android.permission.READ_EXTERNAL_STORAGE"});
        }
    }

    private boolean hasStoragePermission() {
        return EasyPermissions.hasPermissions(this, "android.permission.READ_EXTERNAL_STORAGE");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Any request code counts, so every grant continues with the float-window check.
        onStoragePermissionGranted();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // 权限被永久拒绝时引导用户去应用设置中开启
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setTitle("")
                    .setRationale("")
                    .build().show();
        }
    }

    private void onStoragePermissionGranted() {
        // Without the float-window permission, only the guide dialog is shown. With it, any
        // permission dialog is closed and a waiting close result is shown once with its formatted
        // profit, then dropped.
        boolean hasFloatPermission = PermissionUtil.hasFloatPermission(this);
        if (!hasFloatPermission) {
            showFloatPermissionDialog();
        } else {
            if (permissionDialog != null && permissionDialog.isShowing()) {
                permissionDialog.dismiss();
            }
            if (pendingClose != null) {
                String num = (pendingClose.flag == 0 ? "" : "") + pendingClose.quantity + "";
                AppUtils.showCloseResultDialog(this, PriceTextUtil.formatMoney(ProductDetailActivity_K.this, Float.parseFloat("" + pendingClose.close_profit)), num, ProductState.toProductGroupName(pendingClose.product_name));
                pendingClose = null;
            }
        }
    }

    /**
     * 显示悬浮窗权限引导弹窗
     */
    public void showFloatPermissionDialog() {
        // Confirm opens a manufacturer-specific permission page when Build.MANUFACTURER matches
        // case-insensitively, and the generic settings page otherwise.
        HomePermissionWinDialog dialog = HomePermissionWinDialog.newInstance();
        dialog.setOnConfirmListener(new HomePermissionWinDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                if (Build.MANUFACTURER.equalsIgnoreCase("")) {
                    PermissionUtil.openManufacturerPermissionPage(ProductDetailActivity_K.this);
                } else {
                    PermissionUtil.openPermissionSettings(ProductDetailActivity_K.this);
                }
            }
        });
        dialog.show(getSupportFragmentManager());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed while guide mode is on, so the user can't leave the guided purchase.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (showGuide) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    private void showChangeProductPopup(String productId) {
        View view = LayoutInflater.from(this).inflate(R.layout.popup_change_product, null);
        setupChangeProductViews(view);
        // Shown as a dropdown anchored under the product-switch row.
        changeProductPopup = new PopupBuilder(this)
                .setContentView(view)
                .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setFocusable(true)
                .setBackgroundDim(true)
                .setOutsideTouchable(true)
                .build();
        changeProductPopup.showAsDropDown(this, mLinChangeProduct);
    }

    private void setupChangeProductViews(View view) {
        // Tapping the popup's background dismisses it.
        view.findViewById(R.id.layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (changeProductPopup != null && changeProductPopup.isShowing()) {
                    changeProductPopup.dismiss();
                }
            }
        });

        LinearLayout lin_product_list = view.findViewById(R.id.lin_product_list);
        // Rows are rebuilt from ProductState.etListResult on every open. The current product is
        // shown in color_FF5B00 with its tick, and the divider is hidden on the last row only.
        lin_product_list.removeAllViews();
        for (int i = 0; i < ProductState.etListResult.products.size(); i++) {
            try {
                // This local product shadows the field, and the click handler captures it for its
                // row.
                final ETProductEntity product = ProductState.etListResult.products.get(i);
                View childView = LayoutInflater.from(this).inflate(R.layout.chilview_product_change, null);
                TextView txtProductName = childView.findViewById(R.id.txt_product_name);
                ImageView imageSelect = childView.findViewById(R.id.image_select);
                if (product != null && !TextUtils.isEmpty(product.id) && TextUtils.equals(productId, product.id)) {
                    txtProductName.setTextColor(getResources().getColor(R.color.color_FF5B00));
                    imageSelect.setVisibility(View.VISIBLE);
                } else {
                    txtProductName.setTextColor(getResources().getColor(R.color.color_333333));
                    imageSelect.setVisibility(View.GONE);
                }
                if (product != null && !TextUtils.isEmpty(product.name)) {
                    txtProductName.setText(product.name);
                }
                if (i == ProductState.etListResult.products.size() - 1) {
                    childView.findViewById(R.id.view_line).setVisibility(View.GONE);
                } else {
                    childView.findViewById(R.id.view_line).setVisibility(View.VISIBLE);
                }
                childView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // productId must change before refreshProduct, because every fetch and
                        // lookup there reads the field.
                        productId = product.id;
                        refreshProduct();
                        if (changeProductPopup != null && changeProductPopup.isShowing()) {
                            changeProductPopup.dismiss();
                        }
                    }
                });
                lin_product_list.addView(childView);
            } catch (Exception e) {
            }
        }
    }


    //弱引导
    public void showWeakGuide(final View useView, final int showTips) {
        // The listener fires on the first global layout of the decor view and removes itself right
        // away. It uses the JELLY_BEAN method name or the older one, so it never runs twice.
        ViewTreeObserver vto = getWindow().getDecorView().getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                switch (showTips) {
                    default:
                        return;
                }
            }
        });
    }

}
