/*
 * Opens LeaderboardActivity, waits for the three rows from the server, and checks that the first
 * and last rows show rank, name and profit, with the largest profit first.
 */
package com.tj.zhijian.ui.activity;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.tj.zhijian.R;
import com.tj.zhijian.ui.StandInScreen;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LeaderboardActivityTest extends StandInScreen {

    @Test
    public void listsTheMembersByProfit() throws Exception {
        final ListView list = (ListView) Robolectric.setupActivity(LeaderboardActivity.class).findViewById(R.id.list_rows);
        await(() -> list.getCount() == 3);
        assertEquals("1. 银河 盈利 888.00 元", list.getItemAtPosition(0));
        assertEquals("3. 金多多 盈利 11.50 元", list.getItemAtPosition(2));
    }
}
