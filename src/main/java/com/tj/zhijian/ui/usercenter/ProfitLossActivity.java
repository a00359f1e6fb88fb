/*
 * Shows two tabs, each a ProfitLossFragment that differs only in its integer fund_key argument (5
 * or 6). The tab titles come from the profit_loss_arrays resource, and the pages are shown through
 * a ViewPagerEx linked to a SlidingTabLayout. The tabs are built once in onCreate after binding,
 * and page time is reported to Umeng from onResume and onPause.
 */
package com.tj.zhijian.ui.usercenter;

import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.commonlibrary.utils.ClickUtil;
import com.tj.zhijian.R;
import com.tj.zhijian.adapter.TabAdapter;
import com.tj.zhijian.base.BaseActivity;
import com.tj.zhijian.entity.PagerBean;
import com.tj.zhijian.util.res.ResourceUtils;
import com.tj.zhijian.views.ViewPagerEx;
import com.tj.zhijian.views.tablayout.SlidingTabLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ProfitLossActivity extends BaseActivity {
    @BindView(R.id.tabLayout)
    SlidingTabLayout mTabLayout;
    @BindView(R.id.viewPager)
    ViewPagerEx mViewPager;
    private List<PagerBean> pagerItems = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profit_loss);
        ButterKnife.bind(this);
        initTabs();
    }

    private void initTabs() {
        mViewPager.setScrollMode(true);
        // Each tab gets half the screen width in dp, and the indicator gets a third of a tab; for
        // example, if px2dp returns 360, tabs are 180 wide and the indicator 60.
        int tabWidth = (int) (ClickUtil.px2dp(this, ClickUtil.getScreenWidth(this)) / 2f);
        mTabLayout.setTabWidth(tabWidth);
        mTabLayout.setIndicatorWidth((int) (tabWidth / 3f));

        // The array needs at least two entries; indexes 0 and 1 title the tabs in pager order.
        String[] arrays = ResourceUtils.getStringArray(R.array.profit_loss_arrays);
        ProfitLossFragment buyinProfitLossFragment = new ProfitLossFragment();
        Bundle buyinBundle = new Bundle();
        buyinBundle.putInt("fund_key", 5);
        buyinProfitLossFragment.setArguments(buyinBundle);

        ProfitLossFragment sellOutProfitLossFragment = new ProfitLossFragment();
        Bundle sellOutBundle = new Bundle();
        sellOutBundle.putInt("fund_key", 6);
        sellOutProfitLossFragment.setArguments(sellOutBundle);
        // Pager order puts the fund_key 5 fragment first and the fund_key 6 fragment second.
        pagerItems.add(new PagerBean(arrays[0], buyinProfitLossFragment));
        pagerItems.add(new PagerBean(arrays[1], sellOutProfitLossFragment));

        TabAdapter adapter = new TabAdapter(this, getSupportFragmentManager(), pagerItems);
        mViewPager.setAdapter(adapter);
        // The tab layout reads its tabs from the pager, so the adapter has to be set before this
        // call.
        mTabLayout.setViewPager(mViewPager);


    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);       //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
