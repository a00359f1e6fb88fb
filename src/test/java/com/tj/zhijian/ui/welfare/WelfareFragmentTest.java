/*
 * Drives the welfare tab of MainActivity for a logged-in member and checks it end to end. After
 * logging in, it copies the member info from the API's syncMemberInfo into SessionManager.account,
 * launches, and opens the tab. It then checks the shown name, points, tasks and the points
 * button's link. Next it records a guess through the same ApiService, pulls the list to reload
 * tasks, claims the finished task and confirms the points dialog, expecting the points text to
 * rise by the dialog's amount.
 */
package com.tj.zhijian.ui.welfare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.commonlibrary.views.pulltorefresh.PullToRefreshListView;
import com.tj.zhijian.R;
import com.tj.zhijian.crypto.RequestEncryptor;
import com.tj.zhijian.entity.WelfareTaskBean;
import com.tj.zhijian.http.HttpManager;
import com.tj.zhijian.http.api.ApiService;
import com.tj.zhijian.ui.MainActivity;
import com.tj.zhijian.ui.MainScreenTest;
import com.tj.zhijian.util.SessionManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class WelfareFragmentTest extends MainScreenTest {

    @Test
    public void loggedInShowsNamePointsAndDailyTasksPullReloadsTasksAndClosingThePointsDialogReloadsPoints() throws Exception {
        logIn();
        ApiService api = HttpManager.getInstance().getApi();
        // Set before launch, so the screen is created with the synced member info already in the
        // session.
        SessionManager.account.setLocalUserInfo(api.syncMemberInfo(RequestEncryptor.encrypt("{}")).blockingFirst());
        MainActivity activity = launch();
        View root = openTab(activity, R.id.tab_welfare).getView();
        final PullToRefreshListView refresh = (PullToRefreshListView) root.findViewById(R.id.ptrl_welfare);
        final ListView list = refresh.getRefreshableView();
        final TextView credit = (TextView) root.findViewById(R.id.tv_credit);
        // Rows and points are awaited together because they fill separately; waiting on one alone
        // could let the assertions below read the other too early.
        await(() -> list.getCount() == 3 && credit.getText().length() > 0);
        assertTrue(root.findViewById(R.id.login_layout).isShown());
        assertEquals("金多多", text(root, R.id.txt_login_name));
        // The three spaces between label and number are part of the expected text.
        assertEquals("积分   120", credit.getText().toString());
        assertEquals("参与一次行情竞猜", ((WelfareTaskBean) list.getItemAtPosition(1)).taskName);
        assertEquals("0", ((WelfareTaskBean) list.getItemAtPosition(1)).status);
        tap(root.findViewById(R.id.btn_welfare_point));
        // Only the end of the data URI is fixed: integDetail.html with its params query, whatever
        // host or path comes before.
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().endsWith("integDetail.html?params=MTAwMDE="));

        // Recording the guess changes only what the API serves; the shown list keeps status "0"
        // for item 1 until the pull below reloads tasks.
        api.guess(RequestEncryptor.encrypt("{\"dataId\":\"301\",\"guessStatus\":\"0\"}")).blockingFirst();
        // Half of the drag's vertical travel must reach the 60dp threshold in PullToRefreshBase,
        // or the pull closes without calling the refresh listener.
        drag(refresh, 20, 60, 400, 400);
        await(() -> "1".equals(((WelfareTaskBean) list.getItemAtPosition(1)).status));
        // getChildAt counts visible rows, so index 1 is the row for item 1 only while the list
        // shows its first row, which a pull needs anyway.
        View claim = list.getChildAt(1).findViewById(R.id.btn_to_get);
        assertTrue(claim.isShown());
        claim.performClick();
        // The points dialog, not the start notice that a logged-in user also gets.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && "恭喜您获得20积分".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_content)).getText().toString()));

        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
        // 120 plus the dialog's 20 gives 140, read after the confirm tap that the test expects to
        // reload points.
        await(() -> "积分   140".equals(credit.getText().toString()));
    }
}
