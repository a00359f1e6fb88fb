/*
 * Drives the vouchers, nickname, profit/loss and recharge screens after loginAs has stored the
 * token, user info and member info that these screens read. Each check covers what the screen
 * shows and also what the server holds afterwards, read back through the same ApiService
 * (memberInfo) or through the server's helpers (rechargeStatus, balanceCents). The screens load
 * their data asynchronously, so any check that depends on a response waits with await first.
 */
package com.tj.zhijian.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.tj.zhijian.R;
import com.tj.zhijian.config.ProductState;
import com.tj.zhijian.crypto.RequestEncryptor;
import com.tj.zhijian.entity.LocalUserInfo;
import com.tj.zhijian.http.HttpManager;
import com.tj.zhijian.http.api.ApiService;
import com.tj.zhijian.ui.activity.RechargeActivity;
import com.tj.zhijian.ui.usercenter.ModifyUserNameActivity;
import com.tj.zhijian.ui.usercenter.ProfitLossActivity;
import com.tj.zhijian.ui.usercenter.VouchersActivity;
import com.tj.zhijian.util.SessionManager;
import com.tj.zhijian.util.tools.SharedPrefsUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The vouchers, nickname, profit/loss records and recharge screens, driven on the stand-in back end. */
public class UserCenterScreensTest extends StandInScreen {

    ApiService api;

    @Before
    public void setUp() {
        api = HttpManager.getInstance().getApi();
        // A static flag; it is cleared so each recharge test sees only what its own actions set.
        ProductState.hasPendingRecharge = false;
    }

    /** Logs in as the login chain does: token, user info and member info stored. */
    void loginAs(String phone, String password) {
        logIn(phone, password);
        // blockingFirst waits for the response on the test thread, so this step needs no looper
        // idling.
        SharedPrefsUtil.put(app(), "hluserinfo", api.getUserInfo().blockingFirst());
        SharedPrefsUtil.put(app(), "local_user_info", memberInfo());
    }

    LocalUserInfo memberInfo() {
        // Asks the server afresh each time, so tests can compare the server's copy with the one
        // the screen saved locally.
        return api.syncMemberInfo(RequestEncryptor.encrypt("{}")).blockingFirst();
    }

    private ModifyUserNameActivity submitNickname(String name) throws Exception {
        // The screen opens with the seeded user's current nickname as its username extra.
        ModifyUserNameActivity activity = launch(ModifyUserNameActivity.class, "username", "金多多");
        ((EditText) activity.findViewById(R.id.username)).setText(name);
        // tap moves the clock on one second first, so the submit button's fast-click guard lets
        // the click through.
        tap(activity.findViewById(R.id.modify_nickname));
        return activity;
    }

    @Test
    public void nicknameChangeUpdatesSessionAndStoredInfo() throws Exception {
        loginAs("13800138000", "123456");
        final ModifyUserNameActivity activity = submitNickname("好名字六个字");
        // The screen finishes only after the change is accepted, so the wait covers the request;
        // then the session, the stored local info and the server must all hold the new name.
        await(activity::isFinishing);
        assertEquals("好名字六个字", SessionManager.account.userName);
        assertEquals("好名字六个字", SharedPrefsUtil.<LocalUserInfo>getObject(activity, "local_user_info").nickName);
        assertEquals("好名字六个字", memberInfo().nickName);
    }

    @Test
    public void nicknameOfSevenCharactersOrWithAReservedWordIsRefusedWithoutARequest() throws Exception {
        loginAs("13800138000", "123456");
        // Pairs of name and expected toast: the first name has seven characters, one over the
        // limit of six; the second is a reserved word.
        String[][] refused = {{"七个字的昵称呀", "昵称最多为6位！"}, {"客服", "昵称被占用或者非法"}};
        for (String[] name : refused) {
            // Right after the tap the screen is still open and the toast is already showing, so
            // the refusal happened on the device.
            assertFalse(submitNickname(name[0]).isFinishing());
            assertEquals(name[1], toast());
        }
        // The server and the stored info still hold the original name, so neither refused name
        // reached the back end.
        assertEquals("金多多", memberInfo().nickName);
        assertEquals("金多多", SharedPrefsUtil.<LocalUserInfo>getObject(app(), "local_user_info").nickName);
    }

    @Test
    public void profitAndLossTabsListTheirOwnRecords() throws Exception {
        loginAs("13800138000", "123456");
        final ProfitLossActivity activity = Robolectric.buildActivity(ProfitLossActivity.class).setup().get();
        // Waits until both pages exist and each of their lists has a row; with no fragments yet
        // the loop passes, so the size check covers that case.
        await(() -> {
            for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
                if (((RecyclerView) page.getView().findViewById(R.id.recycler_fund)).getChildCount() == 0) return false;
            }
            return activity.getSupportFragmentManager().getFragments().size() == 2;
        });
        String shown = "";
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            View row = ((RecyclerView) page.getView().findViewById(R.id.recycler_fund)).getChildAt(0);
            // Each page's fund_key argument is put in front of its first row's remark and amount,
            // so the expected string shows which page listed what.
            shown += page.getArguments().getInt("fund_key") + " " + text(row, R.id.tv_fund_remark) + " " + text(row, R.id.tv_fund_amount) + ";";
        }
        // Page 5 shows only a profit of +23.50 and page 6 only a loss of -12.00, so neither page
        // lists the other's records.
        assertEquals("5 白银 平仓盈利 +23.50;6 铂金 平仓亏损 -12.00;", shown);
    }

    private RechargeActivity openRecharge(String from) throws Exception {
        // to_recharge records where the screen was opened from: null here and from_market in a
        // later test, which changes what happens after the order is placed.
        final RechargeActivity activity = launch(RechargeActivity.class, "to_recharge", from);
        // The layout becomes visible and the amount grid fills only after the server answers, so
        // both are awaited.
        await(() -> activity.findViewById(R.id.layout_recharge_activity).getVisibility() == View.VISIBLE
                && ((GridView) activity.findViewById(R.id.noGridView)).getCount() > 0);
        return activity;
    }

    /** The payment page opened for the order just made. */
    private static Intent paymentPage(final Activity activity) throws Exception {
        activity.findViewById(R.id.to_recharge_btn).performClick();
        // The payment page starts after the order request returns; peek leaves it queued, so the
        // get on the next line still returns it.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void rechargeMakesAnUnpaidOrderAndOpensItsPaymentPage() throws Exception {
        loginAs("13800138000", "123456");
        RechargeActivity activity = openRecharge(null);
        View screen = activity.getWindow().getDecorView();
        // Nickname, balance and first-recharge offer all come from the server's data for the
        // seeded user.
        assertEquals("金多多 余额 5000.00元 首充满100送20", text(screen, R.id.tv_nickname) + " "
                + text(screen, R.id.tv_surplus_money) + " " + text(screen, R.id.tv_recharge_activity_desc));
        ((GridView) activity.findViewById(R.id.noGridView)).performItemClick(null, 1, 1);
        assertEquals("充值金额 500元", text(screen, R.id.tv_recharge_money));
        Intent page = paymentPage(activity);
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // The order exists on the server but is unpaid, and the balance stays at 500000 cents
        // (5000.00) on both server and screen, because opening the payment page pays nothing.
        assertEquals("unpaid", server.rechargeStatus(page.getData().getQueryParameter("orderId")));
        assertTrue(ProductState.hasPendingRecharge);
        assertEquals(500000, server.balanceCents("13800138000"));
        assertEquals("余额 5000.00元", text(screen, R.id.tv_surplus_money));
        // Opened with no origin, the screen stays open after starting the payment page, unlike the
        // from_market case below.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void rechargeWithNoAmountSendsNothingAndAnOwnAmountFromTheMarketReturnsThere() throws Exception {
        loginAs("13800138000", "123456");
        RechargeActivity activity = openRecharge("from_market");
        // Two taps with no amount, one before and one after cb_money is clicked; both are refused.
        tap(activity.findViewById(R.id.to_recharge_btn));
        activity.findViewById(R.id.cb_money).performClick();
        tap(activity.findViewById(R.id.to_recharge_btn));
        assertEquals("请选择或输入充值金额", toast());
        // A count of two proves that both taps were refused, and no activity was started and no
        // pending recharge was set.
        assertEquals(2, ShadowToast.shownToastCount());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(ProductState.hasPendingRecharge);
        ((EditText) activity.findViewById(R.id.et_money)).setText("50");
        Intent page = paymentPage(activity);
        assertEquals("unpaid", server.rechargeStatus(page.getData().getQueryParameter("orderId")));
        // Only the payment page was started, and because the screen was opened from_market it
        // finishes.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    private VouchersActivity openVouchers() throws Exception {
        final VouchersActivity activity = Robolectric.buildActivity(VouchersActivity.class).setup().get();
        // Waits until either the empty view shows or the recycleView list has rows, whichever the
        // server's data leads to.
        await(() -> activity.findViewById(R.id.empty_root).getVisibility() == View.VISIBLE
                || ((RecyclerView) activity.findViewById(R.id.recycleView)).getChildCount() > 0);
        return activity;
    }

    /** The rows shown by a list: each row's money, description, time and status texts. */
    private static String rows(VouchersActivity activity, int listId) {
        RecyclerView list = (RecyclerView) activity.findViewById(listId);
        // A hidden list starts with "hidden" and any rows are still appended; the status text is
        // added only when the row layout has tv_vouchers_status, which the unused rows lack, as
        // the expected strings show.
        String shown = list.getVisibility() == View.VISIBLE ? "" : "hidden";
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            shown += text(row, R.id.tv_money) + " " + text(row, R.id.tv_vouchers_desc) + " " + text(row, R.id.tv_vouchers_time)
                    + (row.findViewById(R.id.tv_vouchers_status) == null ? "" : " " + text(row, R.id.tv_vouchers_status)) + ";";
        }
        return shown;
    }

    @Test
    public void unusedVouchersLeadToTheMarketAndExpiredOnesAreListed() throws Exception {
        loginAs("13800138000", "123456");
        VouchersActivity activity = openVouchers();
        assertEquals("10 10元代金券 2099-12-31到期;50 50元代金券 2099-12-31到期;", rows(activity, R.id.recycler_unused_vouchers));
        assertEquals("10 10元代金券 2020-01-01到期 已过期;", rows(activity, R.id.recycleView));
        ((RecyclerView) activity.findViewById(R.id.recycler_unused_vouchers)).getChildAt(1).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withNoExpiredOrNoUnusedVouchersTheEmptyViewsShow() throws Exception {
        // A second seeded user who has vouchers of neither kind.
        loginAs("13900000002", "654321");
        VouchersActivity activity = openVouchers();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_unused_empty).getVisibility());
        // The recycleView list gives exactly "hidden" with no rows; removing "hidden" from the
        // unused list's result leaves nothing, so that list has no rows whether it is hidden or
        // not.
        assertEquals("hidden", rows(activity, R.id.recycleView) + rows(activity, R.id.recycler_unused_vouchers).replace("hidden", ""));
    }
}
