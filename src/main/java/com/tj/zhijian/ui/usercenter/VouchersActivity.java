/*
 * Lists the stored user's unused coupons in a recycler and hosts ExpiredVouchersFragment in a
 * container below it. onCreate reads the user info once from stored settings, so the list reflects
 * what was last saved, not a fresh server reply. Either the list or the empty text shows, never
 * both. Tapping a coupon leaves for the main screen and closes this one.
 */
package com.tj.zhijian.ui.usercenter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.app.commonlibrary.utils.EventUtil;
import com.tj.zhijian.R;
import com.tj.zhijian.adapter.UnusedCouponAdapter;
import com.tj.zhijian.base.BaseActivity;
import com.tj.zhijian.entity.HLUserInfoEntity;
import com.tj.zhijian.ui.MainActivity;
import com.tj.zhijian.util.tools.SharedPrefsUtil;

import java.util.List;

/**
 * The member's vouchers: the unused ones from the stored user info (a tap leads to the market to
 * use one) and, below, the expired ones (ExpiredVouchersFragment).
 */
public class VouchersActivity extends BaseActivity implements UnusedCouponAdapter.OnCouponClickListener {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vouchers);
        RecyclerView unusedList = (RecyclerView) findViewById(R.id.recycler_unused_vouchers);
        unusedList.setLayoutManager(new LinearLayoutManager(this));
        UnusedCouponAdapter adapter = new UnusedCouponAdapter(this);
        adapter.setListener(this);
        unusedList.setAdapter(adapter);
        // A missing or unreadable stored entry gives null, which the next line turns into a null
        // coupon list instead of throwing.
        HLUserInfoEntity userInfo = SharedPrefsUtil.getObject(this, "hluserinfo");
        List<HLUserInfoEntity.CouponsBean> coupons = userInfo == null ? null : userInfo.getCoupons();
        adapter.setData(coupons);
        // The count is taken from the adapter after setData, so the adapter's handling of a null
        // list decides the empty state.
        boolean none = adapter.getItemCount() == 0;
        unusedList.setVisibility(none ? View.GONE : View.VISIBLE);
        findViewById(R.id.tv_unused_empty).setVisibility(none ? View.VISIBLE : View.GONE);
        // On recreation the fragment manager restores the fragment itself, and adding it again
        // would place a second copy in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.layout_expired_vouchers, new ExpiredVouchersFragment()).commit();
        }
    }

    /** A voucher is used by buying: the main screen opens on its market tab. */
    @Override
    public void onVoucherClick(HLUserInfoEntity.CouponsBean bean) {
        // Finishing keeps back from the main screen from landing here, and event 64 is posted only
        // after the main screen has been opened.
        openActivity(MainActivity.class);
        finish();
        EventUtil.post(64);
    }
}
