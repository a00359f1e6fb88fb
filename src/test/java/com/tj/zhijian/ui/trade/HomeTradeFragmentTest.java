/*
 * Drives the main screen's home tab through Robolectric, from launch to the checks. Each test
 * starts MainActivity, either through launch() or through an ActivityController when it needs
 * pause, stop or destroy. It then reaches the home fragment's header and uses await to wait until
 * the asynchronous replies have filled the parts it checks. The tests cover the product pager and
 * its dots, the calendar countdown and guess buttons, the daily notice, the coupon dialog and the
 * guide after registration. Login, server and timing helpers come from MainScreenTest, while
 * static state such as ProductState and SessionManager.account is set directly.
 */
package com.tj.zhijian.ui.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.commonlibrary.views.pulltorefresh.PullToRefreshListView;
import com.tj.zhijian.R;
import com.tj.zhijian.config.ProductState;
import com.tj.zhijian.entity.BBSArticleListBean;
import com.tj.zhijian.entity.ETProductEntity;
import com.tj.zhijian.http.HttpManager;
import com.tj.zhijian.ui.MainActivity;
import com.tj.zhijian.ui.MainScreenTest;
import com.tj.zhijian.ui.activity.RegisterActivityNew;
import com.tj.zhijian.util.SessionManager;
import com.tj.zhijian.util.tools.SharedPrefsUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class HomeTradeFragmentTest extends MainScreenTest {

    @Test
    public void homeShowsProductPagesOfThreeWithADotEachTheCalendarAndHotArticles() throws Exception {
        MainActivity activity = launch();
        final View header = header(activity);
        final ViewPager pager = (ViewPager) header.findViewById(R.id.viewpager);
        final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.home_trade_listview)).getRefreshableView();
        // The pager adapter, the calendar and the list footer are filled by separate replies, so
        // all three are awaited together before anything is asserted.
        await(() -> pager.getAdapter() != null && header.findViewById(R.id.layout_calender).isShown()
                && list.getFooterViewsCount() == 1);

        // Six products at three per page give two pages, and the dot row holds one dot per page,
        // so both counts are 2.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, ((LinearLayout) header.findViewById(R.id.ll_dot)).getChildCount());
        assertEquals("白银 黄金 铂金", names((GridView) pager.getChildAt(0)));
        assertEquals("银锭 铜 镍", names((GridView) pager.getChildAt(1)));
        // A tile shows "--" until its first quote arrives, so the test waits for the first page's
        // value to change.
        await(() -> !"--".equals(text(pager.getChildAt(0), R.id.tv_current_value)));
        assertEquals("美国5月非农就业人数(万)", text(header, R.id.tv_content));
        // The header view added to the list takes position 0 in getItemAtPosition, so the first
        // article is at position 1.
        assertEquals("体验券使用说明", ((BBSArticleListBean) list.getItemAtPosition(1)).title);
    }

    @Test
    public void aReloadWithFewerPagesKeepsTheLastPageThatStillExists() throws Exception {
        // A controller is kept rather than launch() so that the same activity can later be paused
        // and resumed.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        View header = header(screen.get());
        final ViewPager pager = (ViewPager) header.findViewById(R.id.viewpager);
        await(() -> pager.getAdapter() != null);
        // Selecting the second page sets up the case where the current index no longer exists
        // after the reload.
        pager.setCurrentItem(1);

        // Delisting three of the six products leaves three, which fit on a single page.
        server.delist("12");
        server.delist("13");
        server.delist("14");
        // Pausing and then resuming the activity makes the fragment load its products again.
        screen.pause().resume();
        await(() -> pager.getAdapter().getCount() == 1);
        // The current item falls back from 1 to 0, the last page that still exists, and that
        // page's only dot is drawn in the selected color.
        assertEquals(0, pager.getCurrentItem());
        assertEquals("白银 黄金 铂金", names((GridView) pager.getChildAt(0)));
        GradientDrawable dot = (GradientDrawable) header.findViewById(R.id.v_dot).getBackground();
        assertEquals(Color.parseColor("#D32F2F"), dot.getColor().getDefaultColor());
    }

    @Test
    public void theCalendarCountdownStopsWithTheScreen() throws Exception {
        // The controller is needed so the test can take the screen through pause, stop and
        // destroy.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        final View header = header(screen.get());
        await(() -> header.findViewById(R.id.layout_count_down).isShown() && !text(header, R.id.tv_second).isEmpty());
        // The replies to the start's other requests come in first.
        Thread.sleep(500);
        // Draining the main looper here clears those replies, so the only work left to run is the
        // countdown's own ticks.
        shadowOf(Looper.getMainLooper()).idle();
        screen.pause().stop().destroy();
        String second = text(header, R.id.tv_second);
        // Three seconds of looper time would fire any remaining one-second ticks, so unchanged
        // text shows the countdown stopped when the screen did.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(second, text(header, R.id.tv_second));
    }

    @Test
    public void guessAsksForLoginFirstThenSendsTheGuessAndReloadsTheCalendar() throws Exception {
        MainActivity activity = launch();
        final View header = header(activity);
        await(() -> header.findViewById(R.id.layout_calender).isShown());

        // While logged out, the buy-up tap only opens LoginActivity, and the guess result stays
        // hidden.
        tap(header.findViewById(R.id.layout_buy_up));
        assertEquals("com.tj.zhijian.ui.activity.LoginActivity",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.GONE, header.findViewById(R.id.layout_guess).getVisibility());

        // Once logged in, the buy-down tap sends the guess, and the reloaded calendar shows the
        // chosen side and one participant with the up/down buttons hidden.
        logIn();
        tap(header.findViewById(R.id.layout_buy_down));
        await(() -> header.findViewById(R.id.layout_guess).isShown());
        assertEquals("我猜利空", text(header, R.id.tv_guess));
        assertEquals("1人已参与", text(header, R.id.tv_participate_num));
        assertNotEquals(View.VISIBLE, header.findViewById(R.id.layout_buy_up_down).getVisibility());
    }

    @Test
    public void theNoticeShowsToALoggedInUserOnceADay() throws Exception {
        logIn();
        // The member id is set after logIn so that the notice's once-a-day record belongs to this
        // account.
        SessionManager.account.memberId = "10001";
        launch();
        // The notice appears after a delay, so one second of looper time is run before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        notice.dismiss();

        launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The second launch on the same day opens no new dialog, so the latest dialog is still the
        // one that was dismissed.
        assertSame(notice, ShadowDialog.getLatestDialog());
    }

    @Test
    public void theExperienceCouponIsOfferedInYuanAndLeadsToTheBuyPopup() throws Exception {
        logIn();
        // User info fetched from the api is stored under "hluserinfo" before launch, and
        // isRechargeChecked is cleared so the await can tell when this launch has finished its
        // check.
        SharedPrefsUtil.put(app(), "hluserinfo", HttpManager.getInstance().getApi().getUserInfo().blockingFirst());
        ProductState.isRechargeChecked = false;
        launch();
        await(() -> ProductState.isRechargeChecked);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("您有一张10元体验券，可免费体验白银", ((TextView) offer.findViewById(R.id.tv_dialog_content)).getText().toString());
        // Confirming the offer starts product 9's screen with buy_dialog set, so that screen opens
        // with its buy popup.
        offer.findViewById(R.id.tv_dialog_confirm).performClick();
        Intent buy = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("9", buy.getStringExtra("product_id"));
        assertTrue(buy.getBooleanExtra("buy_dialog", false));
    }

    @Test
    public void aNewUserIsGuidedToAFirstTradeAfterRegistering() throws Exception {
        MainActivity activity = launch();
        final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.home_trade_listview)).getRefreshableView();
        await(() -> list.getFooterViewsCount() == 1);

        // The registration runs in a separate activity while the main screen, already loaded,
        // stays underneath.
        Activity register = Robolectric.setupActivity(RegisterActivityNew.class);
        type(register, R.id.edit_phone, "13700000008");
        type(register, R.id.edit_new_password, "abc123");
        tap(register.findViewById(R.id.txt_submit));
        await(register::isFinishing);
        // Back on the main screen, its next layout shows the guide.
        final View decor = activity.getWindow().getDecorView();
        decor.requestLayout();
        // The guide's button is found by its text anywhere under the decor view, because the guide
        // is not part of the fragment's own views.
        await(() -> withText(decor, "知道了") != null);

        tap(withText(decor, "知道了"));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals("9", detail.getStringExtra("product_id"));
        assertTrue(detail.getBooleanExtra("register_show_guide", false));
    }

    /**
     * The home fragment is looked up by the string form of R.id.tab_home as its tag, and its
     * headerView field is read directly.
     */
    private static View header(MainActivity activity) {
        return ((HomeTradeFragment) activity.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.tab_home))).headerView;
    }

    /**
     * A depth-first search that checks the view itself before its children, returns the first
     * match in child order, and returns null when nothing matches; non-TextView views only lead
     * the search to their children.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Joins the page's product names with single spaces and adds no leading or trailing space;
     * three products give "A B C".
     */
    private static String names(GridView page) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < page.getAdapter().getCount(); i++) {
            names.append(i == 0 ? "" : " ").append(((ETProductEntity) page.getAdapter().getItem(i)).name);
        }
        return names.toString();
    }
}
