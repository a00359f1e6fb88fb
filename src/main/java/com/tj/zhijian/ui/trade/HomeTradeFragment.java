/*
 * Builds a home screen as a pull-to-refresh list whose header holds a banner carousel, paged
 * product grids with page dots, an activity image and a financial-calendar card with a countdown
 * and up/down guessing, and whose rows are articles. onCreateView inflates the tree once and
 * initViews wires the header, footer and list. onResume and pull-to-refresh both fire the loaders,
 * and their callbacks fill shared fields such as products, bannerList, calendarUrl, dataId and
 * activityLink, which click handlers read later. A product load renders the pages and, unless
 * ProductState.isRechargeChecked is set, starts a coupon check that may end in a buy dialog
 * through redeemCoupon and tryBuyProduct. The calendar card runs at most one CountDownTimer, which
 * reloads the calendar at five-minute marks and on finish; every rebind and onDestroy cancels the
 * previous timer first.
 */
package com.tj.zhijian.ui.trade;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.commonlibrary.utils.ClickUtil;
import com.app.commonlibrary.views.pulltorefresh.PullToRefreshBase;
import com.app.commonlibrary.views.pulltorefresh.PullToRefreshListView;
import com.app.commonlibrary.views.toast.ToastUtils;
import com.tj.zhijian.R;
import com.tj.zhijian.adapter.BeginnersAdapter;
import com.tj.zhijian.adapter.HomeProductGridViewAdapter;
import com.tj.zhijian.adapter.HomeProductViewPagerAdapter;
import com.tj.zhijian.base.CommonFragment;
import com.tj.zhijian.config.ProductState;
import com.tj.zhijian.config.WebUrls;
import com.tj.zhijian.crypto.RequestEncryptor;
import com.tj.zhijian.entity.BBSArticleListBean;
import com.tj.zhijian.entity.DoingsCouponBean;
import com.tj.zhijian.entity.ETListResultEntity;
import com.tj.zhijian.entity.ETProductEntity;
import com.tj.zhijian.entity.GuessBean;
import com.tj.zhijian.entity.HLUserInfoEntity;
import com.tj.zhijian.entity.HomeActivityBean;
import com.tj.zhijian.entity.HomeBannerBean;
import com.tj.zhijian.entity.HomeCalenderBean;
import com.tj.zhijian.entity.UmengEnum;
import com.tj.zhijian.http.HttpManager;
import com.tj.zhijian.http.RequestBodyBuilder;
import com.tj.zhijian.http.support.ApiSubscriber;
import com.tj.zhijian.ui.activity.HeadlineAndNoticeActivity;
import com.tj.zhijian.ui.activity.LeaderboardActivity;
import com.tj.zhijian.ui.activity.MessageSystemActivity;
import com.tj.zhijian.ui.kline.ProductDetailActivity_K;
import com.tj.zhijian.util.RxSchedulers;
import com.tj.zhijian.util.SessionManager;
import com.tj.zhijian.util.TimeUtils;
import com.tj.zhijian.util.tools.AppUtils;
import com.tj.zhijian.util.tools.DialogUtil;
import com.tj.zhijian.util.tools.ImageLoader;
import com.tj.zhijian.util.tools.SharedPrefsUtil;
import com.tj.zhijian.util.tools.UmengEventLogger;
import com.tj.zhijian.util.widget.HeaderHelper;
import com.tj.zhijian.util.widget.guideview.Guide;
import com.tj.zhijian.util.widget.guideview.GuideBuilder;
import com.tj.zhijian.util.widget.guideview.OverlayComponent;
import com.tj.zhijian.views.RoundAngleImageView;
import com.tj.zhijian.views.mzbanner.MZBannerView;
import com.tj.zhijian.views.mzbanner.holder.BannerHolderCreator;
import com.tj.zhijian.views.mzbanner.holder.BannerViewHolder;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment instance is both the click listener for the header buttons and the banner page
 * listener, so one switch on view id in onClick serves every header button.
 */
public class HomeTradeFragment extends CommonFragment implements View.OnClickListener, MZBannerView.BannerPageClickListener {
    /**
     * Kept across onDestroyView, so a later onCreateView returns the same tree and does not run
     * initViews again.
     */
    private View rootView;
    private PullToRefreshListView refreshListView;
    private ListView listView;
    private ImageView activityImage;
    private MZBannerView<HomeBannerBean> banner;
    /**
     * Holds the pages last handed to the banner, in the order shown, so onPageClick can map a
     * tapped position back to its URL.
     */
    private List<HomeBannerBean> bannerList = new ArrayList<>();

    private BeginnersAdapter opinionsAdapter;
    private HeaderHelper headerHelper;
    /**
     * Static, so every instance shares it. It is set when event 52 arrives and cleared when the
     * guide overlay is dismissed.
     */
    public static boolean showRegisterGuide;

    private ViewPager viewPager;
    private LinearLayout dotContainer;
    private RelativeLayout rootLayout;
    /**
     * Products per grid page. renderProductPages, each HomeProductGridViewAdapter and the grid
     * item click index all use this same value, so they must agree.
     */
    private int pageSize = 3;
    private int pageCount;
    /**
     * Index of the page showing in viewPager. The page listener updates it, and the grid item
     * click and event 19 read it to find their place in products.
     */
    private int currentPage = 0;
    private List<View> pageViews = new ArrayList<View>();
    /**
     * Replaced as a whole by each successful product load. The grid adapters, redeemCoupon and the
     * guide overlay all read this list.
     */
    private List<ETProductEntity> products = new ArrayList<ETProductEntity>();
    /**
     * One adapter per page, in page order, rebuilt together with pageViews so the two lists stay
     * index-aligned.
     */
    private List<HomeProductGridViewAdapter> gridAdapters = new ArrayList<HomeProductGridViewAdapter>();
    /**
     * Inflated without a parent and added to listView as its header, so the banner, product and
     * calendar views all scroll inside the list.
     */
    View headerView;
    /**
     * Attached to the list only after articles load, and removed again when the article request
     * fails.
     */
    View footerView;

    private LinearLayout countDownLayout;
    private LinearLayout calendarLayout;
    private TextView hourView, minuteView, secondView, hourGuessView, minuteGuessView, secondGuessView;
    private TextView guessUpView, guessDownView;
    private TextView contentView, advancingValueView, predictedValueView, publishedValueView;

    private LinearLayout buyUpDownLayout;
    private LinearLayout buyUpLayout, buyDownLayout;

    /**
     * Null when no calendar countdown is bound. Otherwise bindCalendar creates it as a one-slot
     * array.
     */
    private CountDownTimer[] countDownTimers;

    private LinearLayout guessLayout, counterDownLayout;
    private TextView guessButtonView, affectView, guessPercentageView, participateNumView, guessIntegralView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflates only on the first call. Later calls return the cached tree, so the listeners
        // and adapters set in initViews survive view recreation.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_home_trade, null);
            initViews();
        }

        return rootView;
    }

    @Override
    public void onEventReceived(int what, Bundle data) {
        super.onEventReceived(what, data);
        // Dispatches on integer codes delivered through CommonFragment's event mechanism. Unknown
        // codes fall through to default and are ignored.
        switch (what) {
            case 20:
                // headerHelper is created in initBanner, so this does nothing if the event arrives
                // before the views exist.
                if (headerHelper != null) {
                    headerHelper.show(rootView.getContext());
                }
                break;
//          刷新产品列表
            case 19:
                // There is nothing to redraw until renderProductPages has built at least one page.
                if (gridAdapters == null || gridAdapters.size() <= 0)
                    break;
                // Only the visible page's grid is redrawn. If currentPage is out of range, every
                // page is notified instead.
                if (currentPage < gridAdapters.size())
                    gridAdapters.get(currentPage).notifyDataSetChanged();
                else {
                    for (HomeProductGridViewAdapter adapter : gridAdapters) {
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            case 52:
                showRegisterGuide = true;
                // Posting to viewPager defers the work until queued layout passes have run.
                // showGuideAfterLayout then waits for one more global layout before it shows the
                // overlay.
                viewPager.post(new Runnable() {
                    @Override
                    public void run() {
                        showGuideAfterLayout(rootLayout);
                    }
                });
                break;
            default:
                break;
        }
    }

    private void initViews() {
        // Header and footer are inflated without a parent. They are attached through the ListView
        // further down, not through the fragment layout.
        headerView = LayoutInflater.from(rootView.getContext()).inflate(R.layout.trade_home_header, null);
        footerView = LayoutInflater.from(rootView.getContext()).inflate(R.layout.home_foot, null);
        bindLoadMore(footerView);
        refreshListView = (PullToRefreshListView) rootView.findViewById(R.id.home_trade_listview);
        // initBanner creates headerHelper, which the refresh listener and the last line of this
        // method both use, so it must run before them.
        initBanner(headerView);
        bindHeaderViews(headerView);

        // Pull-to-refresh reloads every section, including the calendar through loadCalendar.
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (refreshListView != null) {
                    // Completes the refresh at once instead of waiting for the loaders, so the
                    // pull indicator closes straight away while the results arrive later.
                    refreshListView.onRefreshComplete();
                }
                loadBanners();
                loadProducts();
                loadHotArticles();
                loadActivityBanner();
                if (headerHelper != null) {
                    headerHelper.show(rootView.getContext());
                }
                loadCalendar();
            }

        });

        // The plain ListView inside the pull-to-refresh wrapper. The header, the footer and the
        // article adapter attach to it.
        listView = refreshListView.getRefreshableView();
        opinionsAdapter = new BeginnersAdapter(listView, getContext(), 0);

        // The header is added before setAdapter because older Android versions reject
        // addHeaderView on a ListView that already has an adapter.
        listView.addHeaderView(headerView);
        listView.setAdapter(opinionsAdapter);

        // Shows the helper once setup is done. onResume and event 20 show it again later.
        headerHelper.show(rootView.getContext());
    }

    private void bindHeaderViews(View view) {
        // Caches the calendar-card views from the list header. bindCalendar and
        // updateGuessVisibility use these fields without null checks, so this must run before any
        // calendar reply is bound.
        countDownLayout = (LinearLayout) view.findViewById(R.id.layout_count_down);
        calendarLayout = (LinearLayout) view.findViewById(R.id.layout_calender);
        // Reads calendarUrl at tap time, not at bind time, so the card opens the URL from the
        // latest bindCalendar. While calendarUrl is empty a tap does nothing.
        calendarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(calendarUrl)) {
                    AppUtils.openWebPage(getActivity(), calendarUrl);
                }
            }
        });
        hourView = (TextView) view.findViewById(R.id.tv_house);
        minuteView = (TextView) view.findViewById(R.id.tv_minute);
        secondView = (TextView) view.findViewById(R.id.tv_second);
        contentView = (TextView) view.findViewById(R.id.tv_content);
        advancingValueView = (TextView) view.findViewById(R.id.tv_advancing_value);
        predictedValueView = (TextView) view.findViewById(R.id.tv_predicted_value);
        publishedValueView = (TextView) view.findViewById(R.id.tv_published_value);
        guessUpView = (TextView) view.findViewById(R.id.tv_guess_up);
        guessDownView = (TextView) view.findViewById(R.id.tv_guess_down);
        buyUpDownLayout = (LinearLayout) view.findViewById(R.id.layout_buy_up_down);
        buyUpLayout = (LinearLayout) view.findViewById(R.id.layout_buy_up);
        buyDownLayout = (LinearLayout) view.findViewById(R.id.layout_buy_down);
        // Both buy buttons go to this fragment's onClick, which sends guess "0" for up and "1" for
        // down.
        buyUpLayout.setOnClickListener(this);
        buyDownLayout.setOnClickListener(this);

        guessLayout = (LinearLayout) view.findViewById(R.id.layout_guess);
        affectView = (TextView) view.findViewById(R.id.tv_affect);
        counterDownLayout = (LinearLayout) view.findViewById(R.id.layout_counter_down);
        hourGuessView = (TextView) view.findViewById(R.id.tv_house_guess);
        minuteGuessView = (TextView) view.findViewById(R.id.tv_minute_guess);
        secondGuessView = (TextView) view.findViewById(R.id.tv_second_guess);
        participateNumView = (TextView) view.findViewById(R.id.tv_participate_num);
        guessPercentageView = (TextView) view.findViewById(R.id.tv_guess_percentage);
        guessButtonView = (TextView) view.findViewById(R.id.tv_guess);
        guessIntegralView = (TextView) view.findViewById(R.id.tv_guess_integral);

    }

    private void initBanner(View header) {
        banner = (MZBannerView) header.findViewById(R.id.banner_normal);
        // Keeps the banner at a 330:140 ratio of the screen width less 32 dp. On a 1080 px screen
        // where 32 dp comes to 96 px, (1080 - 96) * 140 / 330 = 417.45, which truncates to 417 px.
        int height = (int) ((ClickUtil.getScreenWidth(getActivity()) - ClickUtil.dpToPx(getActivity(), 32)) * 140f / 330f);
        // The banner is as wide as the full screen, although its height is derived from the width
        // less 32 dp.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ClickUtil.getScreenWidth(getActivity()), height);
        banner.setLayoutParams(lp);
        banner.setIndicatorVisible(true);
        banner.setBannerPageClickListener(this);

        viewPager = (ViewPager) header.findViewById(R.id.viewpager);
        dotContainer = (LinearLayout) header.findViewById(R.id.ll_dot);
        rootLayout = (RelativeLayout) header.findViewById(R.id.root);
        activityImage = (ImageView) header.findViewById(R.id.img_activity);
        // Same approach at a 328:56 ratio. With 984 px of usable width the image is 984 * 56 / 328
        // = 168 px tall, and it is exactly that usable width wide.
        int activityHeight = (int) ((ClickUtil.getScreenWidth(getActivity()) - ClickUtil.dpToPx(getActivity(), 32)) * 56f / 328f);
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(ClickUtil.getScreenWidth(getActivity()) - ClickUtil.dpToPx(getActivity(), 32), activityHeight);
        activityImage.setLayoutParams(lp1);
        activityImage.setOnClickListener(this);

        // Each of these header buttons is handled by this fragment's onClick.
        header.findViewById(R.id.tv_leader_list).setOnClickListener(this);
        header.findViewById(R.id.tv_online_server).setOnClickListener(this);
        header.findViewById(R.id.tv_new_school).setOnClickListener(this);
        header.findViewById(R.id.tv_calender).setOnClickListener(this);
        header.findViewById(R.id.tv_notice).setOnClickListener(this);

        // Wraps the whole header. onResume refreshes and shows it, and onPause hides it.
        headerHelper = new HeaderHelper(header);
    }


    /**
     * 轮播图点击
     */
    @Override
    public void onPageClick(View view, int position) {
        // Uses position directly as an index into bannerList, which loadBanners fills in the same
        // order it hands to the banner. A page whose url is empty is ignored.
        if (bannerList != null && bannerList.get(position) != null && !TextUtils.isEmpty(bannerList.get(position).url)) {
            // Appends memberId with '&' when the URL already has a query string and with '?'
            // otherwise, so "page?a=1" becomes "page?a=1&memberId=ID" and "page" becomes
            // "page?memberId=ID".
            if (bannerList.get(position).url.contains("?")) {
                AppUtils.openWebPage(getActivity(), bannerList.get(position).url + "&memberId=" + SessionManager.account.memberId);
            } else {
                AppUtils.openWebPage(getActivity(), bannerList.get(position).url + "?memberId=" + SessionManager.account.memberId);
            }
            // The click is logged only when a page was actually opened.
            UmengEventLogger.onEvent(getActivity(), UmengEnum.HOME_BANNER_CLICK);
        }
    }

    /**
     * 轮播图
     */
    private static class BannerHolder implements BannerViewHolder<HomeBannerBean> {
        private RoundAngleImageView imageView;


        @Override
        public View createView(Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.banner_item_padding, null);
            imageView = (RoundAngleImageView) view.findViewById(R.id.banner_image);
            return view;
        }

        @Override
        public void onBind(Context context, int position, HomeBannerBean data) {
            ImageLoader.load(context, data.images, imageView, R.drawable.default_img);
        }
    }


    private void bindLoadMore(View footer) {
        // The footer button is wired once here, although the footer is attached to the list only
        // after loadHotArticles succeeds.
        footer.findViewById(R.id.tv_load_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), HeadlineAndNoticeActivity.class);
                intent.putExtra("to_headline_notice", "to_specialist");
                startActivity(intent);
            }
        });
    }

    private void loadProducts() {
        // When ProductState.hasPendingRecharge is set, the fund list is tried first and the
        // category list is used only if that request fails. A successful but empty fund reply
        // keeps the current pages and does not fall back.
        if (ProductState.hasPendingRecharge) {
            HttpManager.getInstance().getApi().getFundList().compose(RxSchedulers.<ETListResultEntity>applySchedulers()).subscribe(new ApiSubscriber<ETListResultEntity>() {

                @Override
                public void onSuccess(ETListResultEntity data) {
                    if (data != null && data.products != null && data.products.size() > 0) {

                        // The reply is also stored in ProductState.etListResult, which is shared
                        // app state outside this fragment.
                        ProductState.etListResult = data;
                        products = data.products;
                        renderProductPages();
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    loadProductsByCategory();
                }

            });
        } else {
            loadProductsByCategory();
        }

    }

    /**
     * 按分类获取产品列表
     */
    private void loadProductsByCategory() {
        // Categories 0, 3 and 6 are sent as one list under product_cat_id, and RequestBodyBuilder
        // builds the request body from this map.
        List<Integer> categories = new ArrayList<>();
        categories.add(0);
        categories.add(3);
        categories.add(6);
        Map<String, Object> params = new HashMap<>();
        params.put("product_cat_id", categories);
        HttpManager.getInstance().getApi().getProductList(RequestBodyBuilder.build(params)).compose(RxSchedulers.<ETListResultEntity>applySchedulers()).subscribe(new ApiSubscriber<ETListResultEntity>() {
            @Override
            public void onSuccess(ETListResultEntity data) {
                // A successful but empty reply keeps whatever pages are already showing.
                if (data != null && data.products != null && data.products.size() > 0) {
                    ProductState.etListResult = data;
                    products = data.products;
                    renderProductPages();
                }

            }

            // A failure leaves any pages from an earlier load on screen.
            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    private void renderProductPages() {
        // viewPager is null until initViews has run, so a reply that arrives earlier is dropped.
        if (products == null || products.size() <= 0 || viewPager == null) {
            return;
        }

        // Rounds up so that a partial last page still gets a grid. For example, 7 products at 3
        // per page give ceil(2.33) = 3 pages, and the last page holds one product.
        pageCount = (int) Math.ceil(products.size() * 1.0 / pageSize);
        // A reload with fewer pages keeps the last page that still exists.
        currentPage = Math.min(currentPage, pageCount - 1);
        // Both lists are cleared before rebuilding, so pageViews and gridAdapters stay
        // index-aligned with the new pages.
        pageViews.clear();
        gridAdapters.clear();
        for (int pageIndex = 0; pageIndex < pageCount; ++pageIndex) {
            GridView gridView = (GridView) LayoutInflater.from(getContext()).inflate(R.layout.home_product_gridview, null);
            // Every adapter receives the whole products list, its own pageIndex and the shared
            // pageSize. The item click below uses the same page arithmetic to find the product.
            HomeProductGridViewAdapter adapter = new HomeProductGridViewAdapter(getActivity(), products, pageIndex, pageSize);
            gridAdapters.add(adapter);
            gridView.setAdapter(adapter);
            pageViews.add(gridView);

            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Taps that ClickUtil.isFastClick reports as too quick are dropped.
                    if (!ClickUtil.isFastClick()) {
                        // position is relative to the grid on screen, which is the page at
                        // currentPage. With pageSize 3, the third item on page 1 is 2 + 1 * 3 =
                        // index 5 of products.
                        int index = position + currentPage * pageSize;
                        UmengEventLogger.onEventWithLabel(getContext(), UmengEnum.HOME_PRODUCT_CLICK, products.get(index).name);
                        Bundle bundle = new Bundle();
                        bundle.putString("product_id", products.get(index).id);
                        openActivity(ProductDetailActivity_K.class, bundle);
                    }
                }
            });
        }

        // Pages and adapters are rebuilt on every load. currentPage survives, so the same page and
        // dot are reselected afterwards while that page still exists.
        viewPager.setAdapter(new HomeProductViewPagerAdapter(pageViews));
        // Dots are rebuilt after the adapter is set, so their count matches pageCount and the
        // already-clamped currentPage names an existing dot.
        renderDots();
        // The coupon flow runs only after products has been set, because redeemCoupon picks its
        // product from this list. It is skipped once ProductState.isRechargeChecked is true.
        if (!ProductState.isRechargeChecked) {
            loadCoupon();
        }
    }

    private void renderDots() {
        // Old dots are removed first; otherwise each reload would append another row of dots.
        dotContainer.removeAllViews();
        for (int i = 0; i < pageCount; i++) {
            dotContainer.addView(LayoutInflater.from(getActivity()).inflate(R.layout.dot, null));
        }
        // Marks the dot for currentPage. This relies on currentPage having been clamped to
        // pageCount - 1 in renderProductPages.
        dotContainer.getChildAt(currentPage).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_selected);

        // A new listener replaces the previous one on every render, because
        // setOnPageChangeListener keeps a single listener, unlike addOnPageChangeListener.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Clears the old dot using currentPage before currentPage is overwritten, so
                // exactly one dot stays selected.
                dotContainer.getChildAt(currentPage).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_normal);
                dotContainer.getChildAt(position).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_selected);
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Restores the page that was showing before the reload. The listener is already in place,
        // so a page change here also moves the dot.
        viewPager.setCurrentItem(currentPage);
    }

    private void loadBanners() {
        // The request carries position "1" as JSON text, which RequestEncryptor encrypts.
        JSONObject object = new JSONObject();
        try {
            object.put("position", "1");
            HttpManager.getInstance().getApi().getBannerList(RequestEncryptor.encrypt(object.toString())).compose(RxSchedulers.<List<HomeBannerBean>>applySchedulers()).subscribe(new ApiSubscriber<List<HomeBannerBean>>() {

                @Override
                public void onSuccess(List<HomeBannerBean> data) {
                    if (data != null && data.size() > 0) {
                        // The reply is reversed in place before display, so the last item of the
                        // reply becomes the first page.
                        Collections.reverse(data);
                        banner.setVisibility(View.VISIBLE);
                        // bannerList is refilled in the same order as the pages passed to
                        // setPages, which keeps onPageClick's index lookup aligned with what is
                        // shown.
                        bannerList.clear();
                        bannerList.addAll(data);
                        banner.setPages(bannerList, new BannerHolderCreator() {
                            @Override
                            public BannerHolder createViewHolder() {
                                return new BannerHolder();
                            }
                        });
                        // start() is called after every successful load as well as in onResume.
                        banner.start();
                    } else {
                        // An empty reply hides the banner rather than showing the pages from the
                        // previous load.
                        banner.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    // A failed load also hides the banner, so stale pages are no longer shown or
                    // tappable.
                    banner.setVisibility(View.GONE);
                }
            });
        } catch (JSONException e) {
            // Only JSONObject.put can throw here, and in that case the request is never sent.
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with banner.pause() in onPause.
        if (banner != null) {
            // Restarts the carousel that onPause paused. banner is null only if the views were
            // never built.
            banner.start();
        }
        // Page tracking for MobclickAgent starts here and ends with onPageEnd in onPause, both
        // under the same page name.
        MobclickAgent.onPageStart("HomeTradeFragment");

        // Every resume reloads all sections, the same set the pull-to-refresh listener reloads.
        loadProducts();
        loadBanners();
        loadHotArticles();
        loadActivityBanner();
        loadCalendar();

        if (headerHelper != null) {
            headerHelper.refresh();
            headerHelper.show(rootView.getContext());
        }
        if (refreshListView != null) {
            // Closes a refresh indicator that may still be open when the fragment comes back.
            refreshListView.onRefreshComplete();
        }
        if (rootView != null) {
            // memberId is checked 500 ms after resume, not at once, and DialogUtil.showPopup is
            // called with argument 1 only if memberId is still empty at that moment.
            rootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (TextUtils.isEmpty(SessionManager.account.memberId)) {
                        DialogUtil.showPopup(getActivity(), 1);
                    }

                }
            }, 500);

        }

        // This popup needs both a logged-in user and ProductState.isNetworkAvailable. A stored
        // APP_START_TIME of 0, the default when nothing is saved, means a first showing: the popup
        // opens and the current time is stored. After that it opens only while TimeUtils.isExpired
        // returns false for the stored time, and each showing stores the current time again.
        if (AppUtils.isUserLoggedIn(getActivity()) && ProductState.isNetworkAvailable) {
            if (SharedPrefsUtil.getValue(getActivity(), "APP_START_TIME", 0L) == 0L) {
                DialogUtil.showPopup(getActivity());
                SharedPrefsUtil.put(getActivity(), "APP_START_TIME", System.currentTimeMillis());
            } else if (!TimeUtils.isExpired(SharedPrefsUtil.getValue(getActivity(), "APP_START_TIME", 0L))) {
                DialogUtil.showPopup(getActivity());
                SharedPrefsUtil.put(getActivity(), "APP_START_TIME", System.currentTimeMillis());
            }
        }

    }

    @Override
    public void onDestroyView() {
        // Only delegates to the superclass. rootView and its children are kept for the next
        // onCreateView, and timers are cancelled in onDestroy, not here.
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("HomeTradeFragment");
        // No null check here, unlike onResume; headerHelper always exists once initViews
        // has run.
        headerHelper.hide();
        if (banner != null) {
            // Pauses the carousel while the fragment is not visible; onResume starts it again.
            banner.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the calendar timer so its callbacks no longer update this fragment's views or
        // reload the calendar.
        cancelCountDowns();
    }

    @Override
    public void onClick(View view) {
        // One guard for every header button: a tap that ClickUtil.isFastClick flags is ignored.
        if (ClickUtil.isFastClick()) {
            return;
        }
        switch (view.getId()) {

            case R.id.layout_buy_up:
                // submitGuess runs only through the login callback. "0" is the up guess here and
                // "1" the down guess below, the same codes bindCalendar reads from guessStatus.
                AppUtils.checkLogin(getActivity(), new AppUtils.LoginCallback() {
                    @Override
                    public void onLoggedIn() {
                        submitGuess("0");
                    }
                });

                break;
            case R.id.layout_buy_down:
                AppUtils.checkLogin(getActivity(), new AppUtils.LoginCallback() {
                    @Override
                    public void onLoggedIn() {
                        submitGuess("1");
                    }
                });
                break;
            case R.id.tv_leader_list:
                openActivity(LeaderboardActivity.class);
                break;
            case R.id.img_activity:
                // activityLink stays empty until loadActivityBanner stores a link, so an early tap
                // does nothing. memberId is appended the same way as in onPageClick.
                if (!TextUtils.isEmpty(activityLink)) {
                    if (activityLink.contains("?")) {
                        AppUtils.openWebPage(getActivity(), activityLink + "&memberId=" + SessionManager.account.memberId);
                    } else {
                        AppUtils.openWebPage(getActivity(), activityLink + "?memberId=" + SessionManager.account.memberId);
                    }
                }
                break;
            case R.id.tv_new_school:
                // Always appends with '?', unlike the banner and activity links, which check for
                // an existing query string first.
                AppUtils.openWebPage(getContext(), WebUrls.novSchoolUrl() + "?memberId=" + SessionManager.account.memberId);
                UmengEventLogger.onEvent(getContext(), UmengEnum.HOME_SCHOOL_CLICK);
                break;
            case R.id.tv_calender:
                // Builds the date suffix as eight digits in yyyyMMdd form from the current time,
                // appended straight after WebUrls.jin10ApiUrl.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
                Date date = new Date(System.currentTimeMillis());
                AppUtils.openWebPage(getActivity(), WebUrls.jin10ApiUrl + simpleDateFormat.format(date));
                break;
            case R.id.tv_online_server:
                UmengEventLogger.onEvent(getContext(), UmengEnum.HOME_ONLINE_SERVICE);
                AppUtils.openOnlineService(getContext());
                break;
            case R.id.tv_notice:
                openActivity(MessageSystemActivity.class);
                break;

        }
    }

    /**
     * 财经日历
     */
    private List<HomeCalenderBean.FinancialListBean> financialList = new ArrayList<>();
    /**
     * Set by bindCalendar to the first entry's url, or to the dated fallback URL, and opened when
     * the calendar card is tapped.
     */
    private String calendarUrl = "";
    /**
     * Id of the first calendar entry last bound, which submitGuess sends. It stays empty until an
     * entry with an id arrives, and an entry without an id keeps the previous value.
     */
    private String dataId = "";

    /**
     * Chooses one of three layouts. With isCounterAttack true, the guess panel shows the affect
     * label and hides its own countdown, whatever isGuess is. With it false and isGuess true, the
     * guess panel shows its countdown instead of the label. With both false, the plain countdown
     * and the buy up/down row show and the guess panel is hidden.
     */
    private void updateGuessVisibility(boolean isCounterAttack, boolean isGuess) {
        // Starts by hiding the countdown and buy rows and showing the guess panel, so only the
        // last branch has to switch them back.
        countDownLayout.setVisibility(View.GONE);
        buyUpDownLayout.setVisibility(View.GONE);
        guessLayout.setVisibility(View.VISIBLE);
        if (isCounterAttack) {
            counterDownLayout.setVisibility(View.GONE);
            affectView.setVisibility(View.VISIBLE);
        } else {
            if (isGuess) {
                counterDownLayout.setVisibility(View.VISIBLE);
                affectView.setVisibility(View.GONE);

            } else {
                countDownLayout.setVisibility(View.VISIBLE);
                buyUpDownLayout.setVisibility(View.VISIBLE);
                guessLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Loads the calendar. Entries show and bind the section. An empty reply hides it and stops
     * timers. A failure hides it and leaves any running timer alone.
     */
    public void loadCalendar() {
        HttpManager.getInstance().getApi().getFinancialList().compose(RxSchedulers.<HomeCalenderBean>applySchedulers()).subscribe(new ApiSubscriber<HomeCalenderBean>() {

            @Override
            public void onSuccess(HomeCalenderBean data) {
                if (data != null && data.financialList != null && data.financialList.size() > 0) {
                    // Entries are added to financialList, but the card itself is bound straight
                    // from the reply's list.
                    financialList.addAll(data.financialList);
                    if (calendarLayout != null) {
                        calendarLayout.setVisibility(View.VISIBLE);

                    }
                    bindCalendar(data.financialList);
                } else {
                    if (calendarLayout != null) {
                        calendarLayout.setVisibility(View.GONE);
                    }
                    cancelCountDowns();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (calendarLayout != null) {
                    calendarLayout.setVisibility(View.GONE);
                }


            }
        });

    }

    /**
     * 填充日历
     *
     * @param calendar
     */
    private void bindCalendar(List<HomeCalenderBean.FinancialListBean> calendar) {
        // Cancels any timer from a previous binding first, so at most one countdown runs even when
        // a tick, the finish or a guess reloads the calendar.
        cancelCountDowns();

        if (calendar != null && calendar.size() > 0) {
            // A fresh one-slot array. Slot 0 holds the timer started below, if there is one.
            countDownTimers = new CountDownTimer[1];

            // Only the first entry is shown; any later entries in the reply are ignored here.
            HomeCalenderBean.FinancialListBean financialListBean = calendar.get(0);
            if (financialListBean != null) {
                if (!TextUtils.isEmpty(financialListBean.id)) {
                    dataId = financialListBean.id;
                }
                // guessStatus "0" or "1" shows that side's share and arrow icon. Any other
                // non-empty value shows the up share with the button text 未参与. An empty value
                // leaves these views as they were.
                if (!TextUtils.isEmpty(financialListBean.guessStatus)) {
                    switch (financialListBean.guessStatus) {
                        case "0":
                            if (!TextUtils.isEmpty(financialListBean.high)) {
                                guessPercentageView.setText(Html.fromHtml(financialListBean.high + "用户猜<font color='#F74F54'>利多</font>"));
                            } else {
                                guessPercentageView.setText(Html.fromHtml("0" + "%用户猜<font color='#F74F54'>利多</font>"));
                            }
                            // getResources needs the fragment to be attached. If it is not, the
                            // icon is skipped but the texts are still set.
                            if (isAdded()) {
                                Drawable drawable = getResources().getDrawable(R.drawable.home_icon_up);
                                // setCompoundDrawables draws with the drawable's own bounds, so
                                // they have to be set first or the icon would draw at zero size.
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); //设置边界
                                guessButtonView.setCompoundDrawables(null, null, drawable, null);
                            }
                            guessButtonView.setText(Html.fromHtml("我猜<font color='#F74F54'>利多</font>"));

                            break;
                        case "1":
                            if (!TextUtils.isEmpty(financialListBean.low)) {
                                guessPercentageView.setText(Html.fromHtml(financialListBean.low + "用户猜<font color='#0CB46A'>利空</font>"));
                            } else {
                                guessPercentageView.setText(Html.fromHtml("0" + "%用户猜<font color='#0CB46A'>利空</font>"));
                            }
                            if (isAdded()) {
                                Drawable drawable = getResources().getDrawable(R.drawable.home_icon_down);
                                // Same as the up icon except that the top bound starts at 2, which
                                // shifts this icon relative to the text.
                                drawable.setBounds(0, 2, drawable.getMinimumWidth(), drawable.getMinimumHeight()); //设置边界
                                guessButtonView.setCompoundDrawables(null, null, drawable, null);
                            }
                            guessButtonView.setText(Html.fromHtml("我猜<font color='#0CB46A'>利空</font>"));
                            break;

                        default:
                            if (!TextUtils.isEmpty(financialListBean.high)) {
                                guessPercentageView.setText(Html.fromHtml(financialListBean.high + "用户猜<font color='#F74F54'>利多</font>"));
                            } else {
                                guessPercentageView.setText(Html.fromHtml("0" + "%用户猜<font color='#F74F54'>利多</font>"));
                            }
                            guessButtonView.setText("未参与");
                            break;
                    }
                }

                // When a share is missing, the text falls back to 0%, so both share labels always
                // show a value.
                if (!TextUtils.isEmpty(financialListBean.high)) {
                    guessUpView.setText(String.format("%s用户", financialListBean.high));
                } else {
                    guessUpView.setText(String.format("%s用户", "0" + "%"));
                }
                if (!TextUtils.isEmpty(financialListBean.low)) {
                    guessDownView.setText(String.format("%s用户", financialListBean.low));
                } else {
                    guessDownView.setText(String.format("%s用户", "0" + "%"));
                }


                // Missing counts fall back to 0 participants and 50 points.
                if (!TextUtils.isEmpty(financialListBean.totalnum)) {
                    participateNumView.setText(String.format("%s人已参与", financialListBean.totalnum));
                } else {
                    participateNumView.setText(String.format("%s人已参与", "0"));
                }
                if (!TextUtils.isEmpty(financialListBean.points)) {
                    guessIntegralView.setText(String.format("猜对可得%s积分", financialListBean.points));
                } else {
                    guessIntegralView.setText(String.format("猜对可得%s积分", "50"));
                }

                if (!TextUtils.isEmpty(financialListBean.title)) {
                    contentView.setText(financialListBean.title);
                } else {
                    contentView.setText(" ");
                }

                // An entry without a url falls back to WebUrls.jin10ApiUrl plus today's yyyyMMdd
                // date, the same target as the header calendar button.
                if (!TextUtils.isEmpty(financialListBean.url)) {
                    calendarUrl = financialListBean.url;
                } else {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
                    Date date = new Date(System.currentTimeMillis());
                    calendarUrl = WebUrls.jin10ApiUrl + simpleDateFormat.format(date);
                }


                // A value gets a '%' only when unit contains '%'. For example, previous "3.5" with
                // unit "%" shows "3.5%", with unit "K" it shows "3.5", and an empty value shows
                // "--".
                if (!TextUtils.isEmpty(financialListBean.previous)) {
                    if (!TextUtils.isEmpty(financialListBean.unit) && financialListBean.unit.contains("%")) {
                        advancingValueView.setText(String.format("%s%%", financialListBean.previous));
                    } else {
                        advancingValueView.setText(String.format("%s", financialListBean.previous));
                    }

                } else {
                    advancingValueView.setText("--");
                }

                if (!TextUtils.isEmpty(financialListBean.consensus)) {
                    // A consensus that already contains "--" is shown unchanged, without a '%'
                    // appended.
                    if (!financialListBean.consensus.contains("--")) {
                        if (!TextUtils.isEmpty(financialListBean.unit) && financialListBean.unit.contains("%")) {
                            predictedValueView.setText(String.format("%s%%", financialListBean.consensus));
                        } else {
                            predictedValueView.setText(String.format("%s", financialListBean.consensus));
                        }

                    } else {
                        predictedValueView.setText(String.format("%s", financialListBean.consensus));
                    }

                } else {
                    predictedValueView.setText("--");
                }
                // actual follows the same unit rule as previous, with "--" when it is empty.
                if (!TextUtils.isEmpty(financialListBean.actual)) {
                    if (!TextUtils.isEmpty(financialListBean.unit) && financialListBean.unit.contains("%")) {
                        publishedValueView.setText(String.format("%s%%", financialListBean.actual));
                    } else {
                        publishedValueView.setText(String.format("%s", financialListBean.actual));
                    }


                } else {
                    publishedValueView.setText("--");
                }

                // An empty status_name leaves the layout and the timer slot untouched. Text
                // containing 未公布 selects the pre-release layout with a countdown; anything else
                // selects the layout with the affect label.
                if (!TextUtils.isEmpty(financialListBean.status_name)) {
                    if (financialListBean.status_name.contains("未公布")) {
                        // Before release, a logged-in user whose guessStatus is "0" or "1" sees
                        // the guess panel with its countdown. Every other case sees the plain
                        // countdown with the buy buttons.
                        if (AppUtils.isUserLoggedIn(getActivity())) {
                            if (!TextUtils.isEmpty(financialListBean.guessStatus)) {
                                if ("0".equals(financialListBean.guessStatus)) {
                                    updateGuessVisibility(false, true);
                                } else if ("1".equals(financialListBean.guessStatus)) {
                                    updateGuessVisibility(false, true);
                                } else {
                                    updateGuessVisibility(false, false);
                                }
                            } else {
                                updateGuessVisibility(false, false);
                            }
                        } else {
                            updateGuessVisibility(false, false);
                        }


                        // A countdown runs only when countDown is positive. countDown is in
                        // seconds, and multiplying by 1000L makes the duration long milliseconds,
                        // ticking once per second.
                        if (financialListBean.countDown > 0) {
                            countDownTimers[0] = new CountDownTimer(financialListBean.countDown * 1000L, 1000L) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    // Splits the remaining seconds into two-digit fields. For
                                    // example, 3725 s gives hour 1, minute (3725 - 3600) / 60 = 2
                                    // and second 125 % 60 = 5, shown as 01, 02 and 05. Hours of
                                    // three digits or more are shown unpadded. The card and the
                                    // guess panel get the same values.
                                    int seconds = (int) (millisUntilFinished / 1000);
                                    int hour = seconds / 3600;
                                    hourView.setText(String.valueOf(String.valueOf(hour).length() == 1 ? ("0" + hour) : hour));
                                    hourGuessView.setText(String.valueOf(String.valueOf(hour).length() == 1 ? ("0" + hour) : hour));
                                    int minute = (seconds - hour * 3600) / 60;
                                    minuteView.setText(String.valueOf(String.valueOf(minute).length() == 1 ? ("0" + minute) : minute));
                                    minuteGuessView.setText(String.valueOf(String.valueOf(minute).length() == 1 ? ("0" + minute) : minute));
                                    int second = (seconds - hour * 3600) % 60;
                                    secondView.setText(String.valueOf(String.valueOf(second).length() == 1 ? ("0" + second) : second));
                                    secondGuessView.setText(String.valueOf(String.valueOf(second).length() == 1 ? ("0" + second) : second));

                                    // Reloads the calendar whenever the remaining time lands on a
                                    // whole five-minute mark, such as 1:10:00 or 0:05:00. The
                                    // reload rebinds the card, which cancels this timer and may
                                    // start a new one.
                                    if (minute % 5 == 0 && second == 0) {
                                        loadCalendar();
                                    }
                                }

                                @Override
                                public void onFinish() {
                                    hourView.setText("00");
                                    minuteView.setText("00");
                                    secondView.setText("00");
                                    hourGuessView.setText("00");
                                    minuteGuessView.setText("00");
                                    secondGuessView.setText("00");
                                    // At zero all six fields show 00, and the calendar is reloaded
                                    // so the card picks up the entry's next state.
                                    loadCalendar();
                                    cancel();
                                }
                            };
                            // The timer is stored in slot 0 before it starts, so cancelCountDowns
                            // can always reach it.
                            countDownTimers[0].start();
                        } else {
                            if (countDownTimers[0] != null) {
                                countDownTimers[0].cancel();
                                countDownTimers[0] = null;
                            }
                        }
                    } else {

                        // With the first argument true, updateGuessVisibility ignores the second,
                        // so every branch here shows the guess panel with the affect label.
                        if (AppUtils.isUserLoggedIn(getActivity())) {
                            if (!TextUtils.isEmpty(financialListBean.guessStatus)) {
                                if ("0".equals(financialListBean.guessStatus)) {
                                    updateGuessVisibility(true, true);
                                } else if ("1".equals(financialListBean.guessStatus)) {
                                    updateGuessVisibility(true, true);
                                } else {
                                    updateGuessVisibility(true, false);
                                }
                            } else {
                                updateGuessVisibility(true, false);
                            }
                        } else {
                            updateGuessVisibility(true, false);
                        }

                        // The three checks run in order and do not exclude each other. When more
                        // than one matches, the last one's text and style win; when none match,
                        // the label keeps what it showed before.
                        if (financialListBean.status_name.contains("利多")) {
                            affectView.setText(financialListBean.status_name + "金银");
                            affectView.setTextColor(Color.parseColor("#FFFFFF"));
                            affectView.setBackgroundResource(R.drawable.shape_f74f54_13dp);
                        }
                        if (financialListBean.status_name.contains("利空")) {
                            affectView.setText(financialListBean.status_name + "金银");
                            affectView.setTextColor(Color.parseColor("#FFFFFF"));
                            affectView.setBackgroundResource(R.drawable.shape_0cb46a_13dp);
                        }
                        if (financialListBean.status_name.contains("影响较小")) {
                            affectView.setText(financialListBean.status_name);
                            affectView.setTextColor(Color.parseColor("#333333"));
                            affectView.setBackgroundResource(R.drawable.shape_f6f6f6_13dp);
                        }

                        if (countDownTimers[0] != null) {
                            countDownTimers[0].cancel();
                            countDownTimers[0] = null;
                        }
                    }
                }

            }
        }
    }

    private void cancelCountDowns() {
        // Can be called repeatedly: after the first call the array is null and later calls do
        // nothing.
        if (countDownTimers != null && countDownTimers.length > 0) {
            for (int i = 0; i < countDownTimers.length; i++) {
                if (countDownTimers[i] != null) {
                    countDownTimers[i].cancel();
                    countDownTimers[i] = null;
                }
            }
            // Resets countDownTimers to null, the state that bindCalendar replaces with a new
            // array.
            countDownTimers = null;
        }
    }

    /**
     * 提交竞猜
     */
    private void submitGuess(String guessStatus) {
        // Uses fastjson's JSONObject, unlike the org.json one in loadBanners. The JSON text is
        // then encrypted by RequestEncryptor.
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        // dataId comes from the last bindCalendar, or is empty if no entry with an id has been
        // bound yet.
        jsonObject.put("dataId", dataId);
        jsonObject.put("guessStatus", guessStatus);
        HttpManager.getInstance().getApi().guess(RequestEncryptor.encrypt(jsonObject.toString())).compose(RxSchedulers.<GuessBean>applySchedulers()).subscribe(new ApiSubscriber<GuessBean>() {
            @Override
            public void onSuccess(GuessBean data) {
                // Reloading after a successful guess rebinds the card, so it shows the server's
                // latest guess state and counts.
                loadCalendar();
            }

            @Override
            public void onFailure(int code, String msg) {
                // The server's message is shown as it is, and the card is left unchanged.
                ToastUtils.show(msg);
            }
        });
    }

    public void showGuideAfterLayout(final View view) {
        // Registers on the activity's decor view, so getActivity must be non-null when this runs
        // and again when the layout callback fires.
        getActivity().getWindow().getDecorView().getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself on its first call, so each registration
                        // shows the overlay once. removeOnGlobalLayoutListener exists from
                        // JELLY_BEAN on; older versions only have removeGlobalOnLayoutListener.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            getActivity().getWindow().getDecorView().getViewTreeObserver()
                                    .removeOnGlobalLayoutListener(this);
                        } else {
                            getActivity().getWindow().getDecorView().getViewTreeObserver()
                                    .removeGlobalOnLayoutListener(this);
                        }
                        // The view is rootLayout from the header when called from event 52, so the
                        // highlight is placed after layout has given that view its final size.
                        showGuideOverlay(view);
                    }
                });
    }

    private void showGuideOverlay(View view) {
        GuideBuilder builder = new GuideBuilder();
        // Highlights the target view with overlay alpha 150, padding 20 and radius 0. Touch
        // dismissal and outside touch are turned off here, and cancelable is turned off below.
        builder.setTargetView(view).setAlpha(150).setPadding(20).setRadius(0)
                .setDismissOnTouch(false).setOutsideTouchable(false);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {
                // The analytics event fires when the overlay is actually shown, not when it is
                // built.
                UmengEventLogger.onEvent(getActivity(), UmengEnum.REGISTER_SUCCESS_GUIDE_01);
            }

            @Override
            public void onDismiss() {
                // Opens the detail screen for product id "9" with register_show_guide only when
                // products has loaded. showRegisterGuide is cleared either way.
                if (products != null && products.size() > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("product_id", "9");
                    bundle.putBoolean("register_show_guide", true);
                    openActivity(ProductDetailActivity_K.class, bundle);
                }
                showRegisterGuide = false;

            }
        });
        // OverlayComponent(1) supplies the content drawn on the overlay around the target.
        builder.addComponent(new OverlayComponent(1));

        Guide guide = builder.build();
        guide.setCancelable(false);
        guide.show(getActivity());
    }

    /**
     * 首页文章列表
     */
    private void loadHotArticles() {
        // Sends type 9, row 1 and pageSize 5 in a string map.
        Map<String, String> values = new HashMap<>(3);
        try {
            values.put("type", "9");
            values.put("row", "1");
            values.put("pageSize", "5");
            HttpManager.getInstance().getApi().getArticleList(values).compose(RxSchedulers.<List<BBSArticleListBean>>applySchedulers())
                    .subscribe(new ApiSubscriber<List<BBSArticleListBean>>() {
                        @Override
                        public void onSuccess(List<BBSArticleListBean> data) {
                            if (data != null && data.size() > 0) {
                                if (footerView != null) {
                                    // Removing before adding keeps exactly one footer; otherwise
                                    // ListView would stack another copy on every successful load.
                                    listView.removeFooterView(footerView);
                                    listView.addFooterView(footerView);
                                }
                                // An empty reply changes nothing, so the footer and rows from the
                                // last load stay.
                                opinionsAdapter.setItems(data);
                            }
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            if (footerView != null) {
                                // On failure the footer is removed, but the rows from an earlier
                                // load remain.
                                listView.removeFooterView(footerView);
                            }
                        }
                    });
        } catch (Exception e) {
            // Catches anything thrown while building or subscribing, so a failure here does not
            // stop the loaders called after this one.
            e.printStackTrace();
        }
    }

    private String activityLink = "";

    private void loadActivityBanner() {
        Map<String, String> map = new HashMap<>(1);
        try {
            map.put("type", "1");
            HttpManager.getInstance().getApi().findActivityDetail(map).compose(RxSchedulers.<HomeActivityBean>applySchedulers())
                    .subscribe(new ApiSubscriber<HomeActivityBean>() {
                        @Override
                        public void onSuccess(HomeActivityBean data) {
                            // data.ext holds the image address. Without it, the bundled
                            // home_new_activity image is shown.
                            if (data != null) {
                                if (!TextUtils.isEmpty(data.ext)) {
                                    ImageLoader.load(getActivity(), data.ext, activityImage, R.drawable.home_new_activity);
                                } else {
                                    activityImage.setImageResource(R.drawable.home_new_activity);
                                }
                                // An empty link keeps the previous activityLink rather than
                                // clearing it.
                                if (!TextUtils.isEmpty(data.link)) {
                                    activityLink = data.link;
                                }
                            }
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 领取体验券，先一级级循环检查，再进行购买
     */
    private void loadCoupon() {
        // Redeems only when the stored "is_recharge" value is empty or differs from rechargedKey.
        // Only coupons whose amount equals experienceCouponAmount are sent. When none qualify, no
        // request is made.
        String isRecharge = SharedPrefsUtil.getValue(getActivity(), "is_recharge", "");
        if (TextUtils.isEmpty(isRecharge) || !TextUtils.equals(isRecharge, ProductState.rechargedKey)) {
            // The user info comes from SharedPrefsUtil under "hluserinfo", not from the network,
            // so the coupons are the ones last saved on the device.
            HLUserInfoEntity userInfo = SharedPrefsUtil.getObject(getActivity(), "hluserinfo");
            if (userInfo != null && userInfo.getCoupons() != null && userInfo.getCoupons().size() > 0) {
                List<String> couponList = new ArrayList<>();
                for (HLUserInfoEntity.CouponsBean couponsBean : userInfo.getCoupons()) {
                    if (couponsBean.getAmount() == ProductState.experienceCouponAmount) {
                        // Ids are turned into strings by appending an empty string. The amount
                        // must equal experienceCouponAmount exactly for the coupon to be sent.
                        couponList.add(couponsBean.getId() + "");
                    }
                }
                if (couponList != null && couponList.size() > 0) {
                    com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
                    jsonObject.put("couponList", couponList);
                    HttpManager.getInstance().getApi().checkCoupon(RequestEncryptor.encrypt(jsonObject.toString())).compose(RxSchedulers.<DoingsCouponBean>applySchedulers())
                            .subscribe(new ApiSubscriber<DoingsCouponBean>() {
                                @Override
                                public void onSuccess(DoingsCouponBean data) {
                                    // Only a non-empty couponId in the reply leads to
                                    // redeemCoupon; failures are ignored.
                                    if (data != null && !TextUtils.isEmpty(data.getCouponId())) {
                                        redeemCoupon(data.getCouponId());
                                    }
                                }

                                @Override
                                public void onFailure(int code, String msg) {
                                }
                            });
                }
            }
        }
    }


    /**
     * Waits 1500 ms on rootView before choosing a product. The first product with delStatus "1"
     * takes precedence over the id chain in tryBuyProduct. If that product has no item priced at
     * experienceCouponAmount, no dialog is shown and the chain is never tried.
     */
    private void redeemCoupon(final String couponId) {
        // The delay runs on rootView, so the products list read inside is whatever products holds
        // 1500 ms later.
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (products != null && products.size() > 0) {
                    boolean isFreeGold = false;
                    ETProductEntity goldProduct = null;
                    for (int i = 0; i < products.size(); ++i) {
                        // delStatus "1" marks the preferred product, and the scan stops at the
                        // first such entry.
                        if (products.get(i) != null && !TextUtils.isEmpty(products.get(i).delStatus) && TextUtils.equals("1", products.get(i).delStatus)) {
                            goldProduct = products.get(i);
                            isFreeGold = true;
                            break;
                        }
                    }
                    // Without such a product, the search starts at id 9 in tryBuyProduct.
                    if (!isFreeGold) {
                        tryBuyProduct(products, "9", couponId);
                    } else {
                        // The preferred product must have an id, a name and at least one item
                        // before its items are checked.
                        if (goldProduct != null && !TextUtils.isEmpty(goldProduct.id)
                                && !TextUtils.isEmpty(goldProduct.name) && goldProduct.items != null && goldProduct.items.size() > 0) {
                            for (int i = 0; i < goldProduct.items.size(); ++i) {
                                // Price is compared as text. If experienceCouponAmount is 10, an
                                // item price of "10" matches but "10.0" does not.
                                if (!TextUtils.isEmpty(goldProduct.items.get(i).price)
                                        && (ProductState.experienceCouponAmount + "").equals(goldProduct.items.get(i).price)
                                        && !TextUtils.isEmpty(goldProduct.items.get(i).id)) {
                                    // Passes the product name and id, the matching item id and the
                                    // coupon id to the buy dialog, then returns, so at most one
                                    // dialog opens and tryBuyProduct is never called.
                                    DialogUtil.showBuyDialog(getActivity(), goldProduct.name, goldProduct.id, goldProduct.items.get(i).id, couponId);
                                    return;
                                }
                            }
                        }
                    }

                }
            }
        }, 1500);
    }

    /**
     * Looks for an open product (is_close "0") with the given id. It opens the buy dialog for the
     * first item whose price text equals experienceCouponAmount. Only when no open product has this
     * id does it recurse, in the fixed order 9, 10, 11, 13, 12, 14, and it stops after 14. If the
     * product exists but no item matches, no dialog is shown and the chain does not go on.
     */
    private void tryBuyProduct(List<ETProductEntity> products, String productId, String couponId) {
        boolean isPresent = false;
        // Scans every product. A product counts as present only if it is open (is_close "0") and
        // its id matches, so a closed product with this id lets the chain move on.
        for (int j = 0; j < products.size(); ++j) {
            ETProductEntity product = products.get(j);
            if (product != null && !TextUtils.isEmpty(product.id)
                    && !TextUtils.isEmpty(product.is_close) && TextUtils.equals("0", product.is_close)
                    && TextUtils.equals(productId, product.id)) {
                isPresent = true;
                // Returns on the first item whose price text equals experienceCouponAmount, so at
                // most one dialog opens per call chain.
                for (int i = 0; i < product.items.size(); ++i) {
                    if (!TextUtils.isEmpty(product.items.get(i).price)
                            && (ProductState.experienceCouponAmount + "").equals(product.items.get(i).price)
                            && !TextUtils.isEmpty(product.items.get(i).id)) {
                        DialogUtil.showBuyDialog(getActivity(), product.name, product.id, product.items.get(i).id, couponId);
                        return;
                    }
                }
            }
        }
        // Trace: if only product 11 is open, the calls for 9 and 10 find nothing, and the call for
        // 11 finds it and, given a matching item, opens its dialog. Id 14, or any id outside the
        // chain, ends the search with no dialog.
        if (!isPresent) {
            if (TextUtils.equals("9", productId)) {
                tryBuyProduct(products, "10", couponId);
            } else if (TextUtils.equals("10", productId)) {
                tryBuyProduct(products, "11", couponId);
            } else if (TextUtils.equals("11", productId)) {
                tryBuyProduct(products, "13", couponId);
            } else if (TextUtils.equals("13", productId)) {
                tryBuyProduct(products, "12", couponId);
            } else if (TextUtils.equals("12", productId)) {
                tryBuyProduct(products, "14", couponId);
            }

        }
    }


}
