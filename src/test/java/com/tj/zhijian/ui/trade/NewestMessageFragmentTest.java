/*
 * Opens the main screen's message tab and checks its newest-article list. A successful load fills
 * the list and adds a load-more footer. After that, the server is stopped and event 6 makes the
 * fragment reload. The failed reload swaps the list for the empty view and removes the footer.
 */
package com.tj.zhijian.ui.trade;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.app.commonlibrary.utils.EventUtil;
import com.tj.zhijian.R;
import com.tj.zhijian.entity.BBSArticleListBean;
import com.tj.zhijian.ui.MainActivity;
import com.tj.zhijian.ui.MainScreenTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class NewestMessageFragmentTest extends MainScreenTest {

    @Test
    public void listsTheNewestArticlesWithAFooterAndShowsTheEmptyViewWhenTheCallFails() throws Exception {
        MainActivity activity = launch();
        final View root = openTab(activity, R.id.tab_message).getView();
        final ListView list = (ListView) root.findViewById(R.id.listView_article);
        await(() -> list.getFooterViewsCount() == 1);
        // ListView's count includes the footer, so 4 means three articles plus the load-more
        // footer.
        assertEquals(4, list.getCount());
        assertEquals("晚评：非农前观望为主", ((BBSArticleListBean) list.getItemAtPosition(0)).title);

        // Child 3 is the footer, and its load-more link starts the next screen with
        // to_headline_notice set to "to_specialist".
        list.getChildAt(3).findViewById(R.id.tv_load_more).performClick();
        assertEquals("to_specialist", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                .getStringExtra("to_headline_notice"));

        server.stop();
        // Event 6 makes the fragment request the list again, and with the server stopped that
        // request fails.
        EventUtil.post(6);
        await(() -> root.findViewById(R.id.ll_no_data).isShown());
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(0, list.getFooterViewsCount());
        assertEquals("今日暂无最新消息", text(root, R.id.home_bottom_empty_tv));
    }
}
