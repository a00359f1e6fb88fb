/*
 * Runs MainActivity in Robolectric with native graphics on a 360×640 dp xhdpi screen, against a
 * StandInServer whose URL goes into AppConfig.baseUrl. It then taps each bottom tab in turn and
 * waits for replies. Each tab's whole window is drawn into a PNG under target/screens, and the
 * texts of chosen views in that tab's fragment are printed.
 */
package com.tj.zhijian;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tj.zhijian.config.AppConfig;
import com.tj.zhijian.server.StandInServer;
import com.tj.zhijian.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command's starter (README: mvn -B test -Pstart): launches MainActivity against the
 * stand-in back end, writes target/screens/&lt;tab&gt;.png and prints a line for each tab.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        StandInServer server = StandInServer.start(0);
        // The base URL must be set before the activity is built so its first requests go to this
        // server.
        AppConfig.baseUrl = server.baseUrl();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        File dir = new File("target/screens");
        dir.mkdirs();
        String[] names = {"home", "messages", "market", "welfare"};
        int[] tabs = {R.id.tab_home, R.id.tab_message, R.id.tab_market, R.id.tab_welfare};
        // Per tab, the ids whose texts are printed; the order matches names and tabs.
        int[][] shown = {{R.id.tv_product_name, R.id.tv_current_value, R.id.tv_content, R.id.tv_title},
                {R.id.tv_title}, {R.id.tv_product_name}, {R.id.tv_unlogin_title, R.id.tv_task_name, R.id.tv_point}};
        for (int i = 0; i < tabs.length; i++) {
            activity.findViewById(tabs[i]).performClick();
            // Runs the main looper for about 2 s so replies that arrive on other threads can reach
            // the views before drawing.
            settle(2000);
            View decor = activity.getWindow().getDecorView();
            // At xhdpi the 360×640 dp screen gives a 720×1280 px decor view.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(new File(dir, names[i] + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            List<String> texts = new ArrayList<>();
            // Expects each tab's fragment to be tagged with its tab id written in decimal; if none
            // is, the chain throws a NullPointerException.
            collect(activity.getSupportFragmentManager().findFragmentByTag(String.valueOf(tabs[i])).getView(), shown[i], texts);
            System.out.println(names[i] + ": " + String.join(" | ", texts));
        }
        server.stop();
    }

    /** Runs the main looper while the first replies come in. */
    private static void settle(long millis) throws InterruptedException {
        // Alternates draining the main looper and sleeping 50 ms until the time runs out, then
        // drains once more for anything posted last.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the shown views with these ids, in screen order. */
    private static void collect(View view, int[] ids, List<String> into) {
        // A hidden view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        for (int id : ids) {
            // A view counts once for the matching id, and only when it is a TextView.
            if (view.getId() == id && view instanceof TextView) {
                into.add(((TextView) view).getText().toString());
            }
        }
        // Children are visited in order after their parent, so texts come out depth-first in
        // layout order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), ids, into);
            }
        }
    }
}
