/*
 * Base class for the screen tests. Before each test it starts a StandInServer on a free port and
 * points AppConfig.baseUrl at it; after each test it restores the earlier URL and stops the
 * server. The helpers act on views the way a user would. Waits advance the Robolectric main looper
 * together with real time, so that network threads and messages posted to the UI can both make
 * progress.
 */
package com.tj.zhijian.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.app.commonlibrary.utils.ClickUtil;
import com.tj.zhijian.config.AppConfig;
import com.tj.zhijian.server.StandInServer;
import com.tj.zhijian.util.tools.SharedPrefsUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Base of the screen tests: the stand-in back end started in this JVM with the app pointed at
 * it, and the user's moves (type, tap) with bounded waits on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInScreen {

    /**
     * Read when the test instance is constructed, before startServer changes it, so stopServer
     * restores the app's own value; tests that repoint baseUrl themselves are undone as well.
     */
    private String defaultBaseUrl = AppConfig.baseUrl;
    protected StandInServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 is passed; the address the app is given comes from baseUrl(), so tests never
        // depend on a fixed port.
        server = StandInServer.start(0);
        AppConfig.baseUrl = server.baseUrl();
        ClickUtil.release(null);
    }

    @After
    public void stopServer() {
        AppConfig.baseUrl = defaultBaseUrl;
        server.stop();
    }

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Stores a session token of this user, as a finished login does. */
    protected void logIn(String phone, String password) {
        // server.login supplies the token, which is stored under app_cookies, the same key that
        // LoginActivityTest checks after a real login.
        SharedPrefsUtil.put(app(), "app_cookies", server.login(phone, password));
    }

    /** Runs the main looper, its clock keeping pace, until the condition holds, for 10 s at the most. */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        // The real sleep lets network threads answer, and idleFor moves the looper clock forward
        // by the same 25 ms so that delayed messages also run; 400 rounds of 25 ms make up the 10
        // s bound.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
        // The condition is checked once more after the loop, so a timeout fails the test instead
        // of returning quietly.
        assertTrue(condition.getAsBoolean());
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Taps a view a second after the last tap, so the fast-click guards let it through. */
    protected static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger put down on the view at ys[0], moved through the other ys and lifted at the last. */
    protected static void drag(View view, float... ys) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < ys.length; i++) {
            // With ys 400, 360, 20, 20 this sends DOWN at 400, MOVE at 360 and at 20, and UP at
            // the last 20; an array of one sends only DOWN.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Each event shares down time t and is 50 ms later than the one before, at a fixed x
            // of 100; the looper clock is not advanced here.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, action, 100, ys[i], 0));
        }
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Starts a screen with one string extra, as the screen that opens it does. */
    protected static <T extends Activity> T launch(Class<T> type, String key, String value) {
        return Robolectric.buildActivity(type, new Intent(app(), type).putExtra(key, value)).setup().get();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
