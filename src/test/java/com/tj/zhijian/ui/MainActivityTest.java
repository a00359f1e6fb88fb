/*
 * Launches MainActivity with the MainScreenTest setup and checks its tab host. Each tab's fragment
 * is tagged with the id of its radio button, is added once, and is afterwards only shown or
 * hidden. Posting EventUtil event 64 moves the selection to the market tab. Every check that
 * follows a click or a post runs only after the main looper has been idled.
 */
package com.tj.zhijian.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.RadioButton;

import com.app.commonlibrary.utils.EventUtil;
import com.tj.zhijian.ApplicationEntrance;
import com.tj.zhijian.R;
import com.tj.zhijian.config.ProductState;
import com.tj.zhijian.ui.trade.HomeTradeFragment;
import com.tj.zhijian.ui.transaction.TransactionQuotesFragment;

import org.junit.Test;

public class MainActivityTest extends MainScreenTest {

    @Test
    public void startsOnHomeKeepsEachTabOnceAndEvent64OpensTheMarket() {
        assertTrue(app() instanceof ApplicationEntrance);
        assertTrue(ProductState.isNetworkAvailable);
        MainActivity activity = launch();
        Fragment home = activity.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.tab_home));
        assertTrue(home instanceof HomeTradeFragment && home.isVisible());
        // Right after launch only the home fragment exists; the other tabs add their fragments on
        // their first click.
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());

        Fragment market = openTab(activity, R.id.tab_market);
        assertTrue(market instanceof TransactionQuotesFragment);
        assertTrue(home.isHidden());
        // assertSame shows that going back to a tab reuses the first instance rather than adding a
        // new fragment.
        assertSame(home, openTab(activity, R.id.tab_home));
        assertTrue(market.isHidden());
        // Leaving welfare selected means event 64 has to move the selection, not just re-show a
        // tab that is already current.
        openTab(activity, R.id.tab_welfare);

        EventUtil.post(64);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((RadioButton) activity.findViewById(R.id.tab_market)).isChecked());
        assertTrue(market.isVisible());
        assertFalse(home.isVisible());
        assertSame(market, activity.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.tab_market)));
    }
}
