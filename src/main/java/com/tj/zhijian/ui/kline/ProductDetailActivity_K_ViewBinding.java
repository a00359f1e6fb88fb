/*
 * Looks up every view ProductDetailActivity_K uses in its layout, stores each in the activity's
 * field, and wires six clickable views to two shared listeners that forward to the activity's
 * onClick or onViewClicked. The constructor must run once the layout is in place, since every
 * lookup is required and fails on a missing id or a wrong type. The binding keeps the activity and
 * the six clicked views so that unbind can clear the fields and detach the listeners, and unbind
 * may run only once.
 */
package com.tj.zhijian.ui.kline;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tj.zhijian.R;
import com.tj.zhijian.views.ViewPagerEx;
import com.tj.zhijian.views.tablayout.SlidingTabLayout;

/**
 * Binds ProductDetailActivity_K's fields and click handlers to the views of activity_product_detail_k.
 */
public class ProductDetailActivity_K_ViewBinding implements Unbinder {
    /**
     * Cleared first in unbind; a null value afterwards marks the binding as spent.
     */
    private ProductDetailActivity_K target;
    /**
     * Each of these six view fields is kept only so unbind can remove the listener set on it; the
     * views without a listener need no such handle.
     */
    private View backView;
    private View themeView;
    private View warehouseView;
    private View changeProductView;
    private View buyUpView;
    private View buyLowView;

    /**
     * source is the root the ids are searched under; a lookup throws IllegalStateException naming
     * the field or method when an id is absent, and castView throws when the view is of another
     * class.
     */
    @UiThread
    public ProductDetailActivity_K_ViewBinding(final ProductDetailActivity_K target, View source) {
        // Set before any lookup so unbind can tell a live binding from a cleared one.
        this.target = target;

        // iv_back and cb_theme go to onClick; lin_warehouse, lin_buy_up, lin_buy_low and
        // lin_change_product to onViewClicked. Both methods switch on the view id.
        DebouncingOnClickListener themeOrBackClick = new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        };
        // Both listeners are DebouncingOnClickListener, so a click that arrives before the main
        // thread has re-enabled clicks after the previous one is dropped, on any view using such a
        // listener.
        DebouncingOnClickListener tradeClick = new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        };
        // Reused for each view that needs both a field and a listener, or a listener only.
        View view;
        // close_tv is bound twice, here and to mCloseTv, so both fields hold the same TextView.
        // The same holds for highTv/mHighTv, lowTv/mLowTv, openTv/mOpenTv and
        // mCurrentPriceTv/mTxtCurrentPrice.
        target.closeTv = Utils.findRequiredViewAsType(source, R.id.close_tv, "field 'closeTv'", TextView.class);
        target.highTv = Utils.findRequiredViewAsType(source, R.id.high_tv, "field 'highTv'", TextView.class);
        target.imageTransactionCouponOne = Utils.findRequiredViewAsType(source, R.id.image_transaction_coupon_one, "field 'imageTransactionCouponOne'", ImageView.class);
        target.imageTransactionCouponTwo = Utils.findRequiredViewAsType(source, R.id.image_transaction_coupon_two, "field 'imageTransactionCouponTwo'", ImageView.class);
        target.linHavedWarehouse = Utils.findRequiredViewAsType(source, R.id.lin_have_warehouse, "field 'linHavedWarehouse'", LinearLayout.class);
        // Views with a click handler are first found untyped, so the same instance can be cast
        // into the field and also receive the listener.
        view = Utils.findRequiredView(source, R.id.lin_warehouse, "field 'linWarehouse' and method 'onViewClicked'");
        target.linWarehouse = Utils.castView(view, R.id.lin_warehouse, "field 'linWarehouse'", LinearLayout.class);
        // Kept so unbind can detach the listener.
        warehouseView = view;
        view.setOnClickListener(tradeClick);
        target.lowTv = Utils.findRequiredViewAsType(source, R.id.low_tv, "field 'lowTv'", TextView.class);
        target.mButtonLayout = Utils.findRequiredViewAsType(source, R.id.button_layout, "field 'mButtonLayout'", LinearLayout.class);
        target.mChartTopKLineLayout = Utils.findRequiredViewAsType(source, R.id.chart_top_k_line_layout, "field 'mChartTopKLineLayout'", LinearLayout.class);
        // The theme CheckBox is routed to onClick, so its click reaches the activity after the box
        // has toggled its own checked state.
        view = Utils.findRequiredView(source, R.id.cb_theme, "field 'mCheckBox' and method 'onClick'");
        target.mCheckBox = Utils.castView(view, R.id.cb_theme, "field 'mCheckBox'", CheckBox.class);
        themeView = view;
        view.setOnClickListener(themeOrBackClick);
        // Same view as closeTv; setting text through either field changes one widget.
        target.mCloseTv = Utils.findRequiredViewAsType(source, R.id.close_tv, "field 'mCloseTv'", TextView.class);
        target.mCurrentPriceTv = Utils.findRequiredViewAsType(source, R.id.txt_current_price, "field 'mCurrentPriceTv'", TextView.class);
        target.mHeadLinearLayout = Utils.findRequiredViewAsType(source, R.id.head_linearLayout, "field 'mHeadLinearLayout'", LinearLayout.class);
        target.mHighTv = Utils.findRequiredViewAsType(source, R.id.high_tv, "field 'mHighTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'mImgBack' and method 'onClick'");
        target.mImgBack = Utils.castView(view, R.id.iv_back, "field 'mImgBack'", ImageView.class);
        backView = view;
        view.setOnClickListener(themeOrBackClick);
        target.mLayoutKLine = Utils.findRequiredViewAsType(source, R.id.layout_k_line, "field 'mLayoutKLine'", LinearLayout.class);
        target.mLayoutStartEnd = Utils.findRequiredViewAsType(source, R.id.layout_start_end, "field 'mLayoutStartEnd'", RelativeLayout.class);
        target.mLayoutTitle = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'mLayoutTitle'", LinearLayout.class);
        // lin_change_product shares tradeClick with the warehouse and buy views, so onViewClicked
        // must tell them apart by id.
        view = Utils.findRequiredView(source, R.id.lin_change_product, "field 'mLinChangeProduct' and method 'onViewClicked'");
        target.mLinChangeProduct = Utils.castView(view, R.id.lin_change_product, "field 'mLinChangeProduct'", LinearLayout.class);
        changeProductView = view;
        view.setOnClickListener(tradeClick);
        target.mLinCoupon = Utils.findRequiredViewAsType(source, R.id.lin_coupon, "field 'mLinCoupon'", LinearLayout.class);
        target.mLowTv = Utils.findRequiredViewAsType(source, R.id.low_tv, "field 'mLowTv'", TextView.class);
        target.mMax = Utils.findRequiredViewAsType(source, R.id.txt_max, "field 'mMax'", TextView.class);
        target.mMin = Utils.findRequiredViewAsType(source, R.id.txt_min, "field 'mMin'", TextView.class);
        target.mNow = Utils.findRequiredViewAsType(source, R.id.txt_now, "field 'mNow'", TextView.class);
        target.mOpenTv = Utils.findRequiredViewAsType(source, R.id.open_tv, "field 'mOpenTv'", TextView.class);
        target.mRestIv = Utils.findRequiredViewAsType(source, R.id.img_rest, "field 'mRestIv'", ImageView.class);
        target.mRisePointsTV = Utils.findRequiredViewAsType(source, R.id.txt_rasing_point, "field 'mRisePointsTV'", TextView.class);
        // Typed lookups fail at once if the layout holds a different class at this id, for example
        // a plain tab layout instead of SlidingTabLayout.
        target.mTabsIndicatorLy = Utils.findRequiredViewAsType(source, R.id.tabs_indicator, "field 'mTabsIndicatorLy'", SlidingTabLayout.class);
        target.mTxtChangePrice = Utils.findRequiredViewAsType(source, R.id.txt_change_price, "field 'mTxtChangePrice'", TextView.class);
        target.mTxtCurrentPrice = Utils.findRequiredViewAsType(source, R.id.txt_current_price, "field 'mTxtCurrentPrice'", TextView.class);
        target.mTxtHighestPrice = Utils.findRequiredViewAsType(source, R.id.txt_highest_price, "field 'mTxtHighestPrice'", TextView.class);
        target.mTxtLowestPrice = Utils.findRequiredViewAsType(source, R.id.txt_lowest_price, "field 'mTxtLowestPrice'", TextView.class);
        target.mTxtOpenPrice = Utils.findRequiredViewAsType(source, R.id.txt_open_price, "field 'mTxtOpenPrice'", TextView.class);
        target.mTxtQuoteChange = Utils.findRequiredViewAsType(source, R.id.txt_quote_change, "field 'mTxtQuoteChange'", TextView.class);
        target.mTxtYesterdayClosePrice = Utils.findRequiredViewAsType(source, R.id.txt_yesterday_close_price, "field 'mTxtYesterdayClosePrice'", TextView.class);
        target.mUpOrDownIv = Utils.findRequiredViewAsType(source, R.id.img_up_or_down, "field 'mUpOrDownIv'", ImageView.class);
        // Typed as a plain View, so any widget at R.id.view is accepted.
        target.mView = Utils.findRequiredViewAsType(source, R.id.view, "field 'mView'", View.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPagerEx.class);
        target.mYesterday = Utils.findRequiredViewAsType(source, R.id.txt_yesterday, "field 'mYesterday'", TextView.class);
        target.openTv = Utils.findRequiredViewAsType(source, R.id.open_tv, "field 'openTv'", TextView.class);
        target.productNameTv = Utils.findRequiredViewAsType(source, R.id.txt_product_name, "field 'productNameTv'", TextView.class);
        target.pricePecentTv = Utils.findRequiredViewAsType(source, R.id.pricePecent_tv, "field 'pricePecentTv'", TextView.class);
        target.txtBuyLowNumPercentage = Utils.findRequiredViewAsType(source, R.id.txt_buy_low_num_percentage, "field 'txtBuyLowNumPercentage'", TextView.class);
        target.txtBuyUpNumPercentage = Utils.findRequiredViewAsType(source, R.id.txt_buy_up_num_percentage, "field 'txtBuyUpNumPercentage'", TextView.class);
        target.txtFloatingMoney = Utils.findRequiredViewAsType(source, R.id.txt_floating_money, "field 'txtFloatingMoney'", TextView.class);
        target.txtNoHavedWarehouse = Utils.findRequiredViewAsType(source, R.id.txt_no_haved_warehouse, "field 'txtNoHavedWarehouse'", TextView.class);
        target.txtSelectNum = Utils.findRequiredViewAsType(source, R.id.txt_select_number, "field 'txtSelectNum'", TextView.class);
        // lin_buy_up and lin_buy_low have no field in the activity; the only reference to them is
        // kept here for unbind.
        view = Utils.findRequiredView(source, R.id.lin_buy_up, "method 'onViewClicked'");
        buyUpView = view;
        view.setOnClickListener(tradeClick);
        view = Utils.findRequiredView(source, R.id.lin_buy_low, "method 'onViewClicked'");
        buyLowView = view;
        view.setOnClickListener(tradeClick);
    }

    /**
     * Clears every field the constructor set, so the activity holds no views afterwards; a second
     * call throws.
     */
    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local so the field can be nulled before the clearing runs, which marks the
        // binding as spent before anything else happens.
        ProductDetailActivity_K target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Duplicate fields such as closeTv and mCloseTv are each nulled; skipping one would keep
        // that view reachable from the activity.
        target.closeTv = null;
        target.highTv = null;
        target.imageTransactionCouponOne = null;
        target.imageTransactionCouponTwo = null;
        target.linHavedWarehouse = null;
        target.linWarehouse = null;
        target.lowTv = null;
        target.mButtonLayout = null;
        target.mChartTopKLineLayout = null;
        target.mCheckBox = null;
        target.mCloseTv = null;
        target.mCurrentPriceTv = null;
        target.mHeadLinearLayout = null;
        target.mHighTv = null;
        target.mImgBack = null;
        target.mLayoutKLine = null;
        target.mLayoutStartEnd = null;
        target.mLayoutTitle = null;
        target.mLinChangeProduct = null;
        target.mLinCoupon = null;
        target.mLowTv = null;
        target.mMax = null;
        target.mMin = null;
        target.mNow = null;
        target.mOpenTv = null;
        target.mRestIv = null;
        target.mRisePointsTV = null;
        target.mTabsIndicatorLy = null;
        target.mTxtChangePrice = null;
        target.mTxtCurrentPrice = null;
        target.mTxtHighestPrice = null;
        target.mTxtLowestPrice = null;
        target.mTxtOpenPrice = null;
        target.mTxtQuoteChange = null;
        target.mTxtYesterdayClosePrice = null;
        target.mUpOrDownIv = null;
        target.mView = null;
        target.mViewPager = null;
        target.mYesterday = null;
        target.openTv = null;
        target.productNameTv = null;
        target.pricePecentTv = null;
        target.txtBuyLowNumPercentage = null;
        target.txtBuyUpNumPercentage = null;
        target.txtFloatingMoney = null;
        target.txtNoHavedWarehouse = null;
        target.txtSelectNum = null;

        // Detaching drops the views' references to the anonymous listeners, which capture target;
        // without this the views would keep the activity reachable.
        backView.setOnClickListener(null);
        backView = null;
        themeView.setOnClickListener(null);
        themeView = null;
        warehouseView.setOnClickListener(null);
        warehouseView = null;
        changeProductView.setOnClickListener(null);
        changeProductView = null;
        // The buy views lose their listeners too, even though no activity field points at them.
        buyUpView.setOnClickListener(null);
        buyUpView = null;
        buyLowView.setOnClickListener(null);
        buyLowView = null;
    }
}
