/*
 * Tests WelfareTaskListActivity's three-task RecyclerView for a logged-in user. open() logs in,
 * sets up the activity, waits for three adapter items and taps the list; row() then finds a view
 * inside the holder bound at a position. One test follows a task's do-button to its page and
 * claims a finished task through the points dialog. The other claims that task through the API
 * first, so the tap in the list is refused with a toast and no dialog.
 */
package com.tj.zhijian.ui.welfare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tj.zhijian.R;
import com.tj.zhijian.crypto.RequestEncryptor;
import com.tj.zhijian.http.HttpManager;
import com.tj.zhijian.ui.StandInScreen;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class WelfareTaskListActivityTest extends StandInScreen {

    /**
     * Set by open(), which every test calls first; row() reads list without a null check.
     */
    private WelfareTaskListActivity screen;
    private RecyclerView list;

    private void open() throws Exception {
        logIn("13800138000", "123456");
        screen = Robolectric.setupActivity(WelfareTaskListActivity.class);
        list = (RecyclerView) screen.findViewById(R.id.recycleView);
        await(() -> list.getAdapter().getItemCount() == 3);
        tap(list);
    }

    /**
     * findViewHolderForAdapterPosition gives null for a position with no laid-out holder, so row()
     * throws unless the rows were bound, as open() waits for.
     */
    private View row(int position, int id) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void opensATasksPageAndClaimsADoneTaskWithThePointsDialog() throws Exception {
        open();
        tap(row(1, R.id.btn_to_do));
        // Row 1's do-button starts an activity whose data URI ends with page/task2.
        assertTrue(shadowOf(screen).getNextStartedActivity().getDataString().endsWith("page/task2"));

        // The first login made task 1 claimable.
        tap(row(0, R.id.btn_to_get));
        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("恭喜您获得10积分", ((TextView) dialog.findViewById(R.id.tv_dialog_content)).getText().toString());
        tap(dialog.findViewById(R.id.tv_dialog_confirm));
        // A claimed row swaps its controls: tv_got shows and btn_to_get goes GONE.
        await(() -> row(0, R.id.tv_got).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, row(0, R.id.btn_to_get).getVisibility());
    }

    @Test
    public void aRefusedClaimShowsOnlyTheServersMessage() throws Exception {
        open();
        // Claimed elsewhere after the list was shown.
        HttpManager.getInstance().getApi().receiveWelfareTask(RequestEncryptor.encrypt("{\"taskType\":\"1\",\"taskId\":\"1\"}")).blockingFirst();
        tap(row(0, R.id.btn_to_get));
        await(() -> "该任务奖励已领取".equals(toast()));
        // Robolectric resets its dialog record between tests, so null means this test opened no
        // dialog at all.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
