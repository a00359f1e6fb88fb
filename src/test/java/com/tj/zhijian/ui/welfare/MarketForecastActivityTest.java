/*
 * Checks the user's guess list in MarketForecastActivity, first with no guesses and then with one.
 * After login, the first screen should show the empty view. A guess is then sent straight through
 * the api, and a fresh screen should list one row built from that guess.
 */
package com.tj.zhijian.ui.welfare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.tj.zhijian.R;
import com.tj.zhijian.crypto.RequestEncryptor;
import com.tj.zhijian.http.HttpManager;
import com.tj.zhijian.ui.StandInScreen;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MarketForecastActivityTest extends StandInScreen {

    @Test
    public void listsTheUsersGuesses() throws Exception {
        logIn("13800138000", "123456");
        // With no guesses yet, the screen sets its adapter and shows the empty-list text.
        MarketForecastActivity empty = Robolectric.setupActivity(MarketForecastActivity.class);
        final ListView none = (ListView) empty.findViewById(R.id.list_rows);
        await(() -> none.getAdapter() != null);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.tv_list_empty).getVisibility());

        // Guess status 1 is the side the home calendar shows as 我猜利空, so the row below carries
        // that label, a pending status and zero points.
        HttpManager.getInstance().getApi().guess(RequestEncryptor.encrypt("{\"dataId\":\"301\",\"guessStatus\":\"1\"}")).blockingFirst();
        final ListView list = (ListView) Robolectric.setupActivity(MarketForecastActivity.class).findViewById(R.id.list_rows);
        // A new activity is set up because the list is loaded only when the screen starts.
        await(() -> list.getCount() == 1);
        assertTrue(((String) list.getItemAtPosition(0)).startsWith("美国5月非农就业人数(万)\n我猜利空 · 待公布 · +0积分"));
    }
}
