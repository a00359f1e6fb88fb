/*
 * Adds the main screen's shared steps to StandInScreen: a @Before that clears ProductState's
 * static quote and price fields and replaces SessionManager.account, plus helpers that log in the
 * seeded user, launch MainActivity and switch tabs.
 */
package com.tj.zhijian.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;

import com.app.commonlibrary.utils.ClickUtil;
import com.tj.zhijian.config.ProductState;
import com.tj.zhijian.util.SessionManager;

import org.junit.Before;
import org.robolectric.Robolectric;

/** Base of the main screen's tests: the stand-in back end, no quotes or products kept, the tabs at hand. */
public abstract class MainScreenTest extends StandInScreen {

    @Before
    public void clearMarketState() {
        // These fields are static, so without this reset values left by an earlier test in the
        // same JVM would reach the next launch.
        ProductState.etListResult = null;
        ProductState.selectedPrice = null;
        ProductState.comparePrice = null;
        SessionManager.account = new SessionManager.Account();
    }

    /** Logs the seeded user in. */
    protected void logIn() {
        logIn("13800138000", "123456");
    }

    protected static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Taps the tab and checks that its fragment shows. */
    protected static Fragment openTab(MainActivity activity, int tabId) {
        // Releasing ClickUtil first lets tab clicks follow each other with no clock advance,
        // unlike tap, which moves the clock on one second.
        ClickUtil.release(activity);
        activity.findViewById(tabId).performClick();
        // The fragment transaction is posted, so the looper has to run before the fragment can be
        // found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(String.valueOf(tabId));
        assertTrue(fragment.isVisible());
        return fragment;
    }
}
