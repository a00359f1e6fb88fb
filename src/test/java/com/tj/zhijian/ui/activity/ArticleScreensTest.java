/*
 * Checks both ways ArticleDetailActivity gets its article: by articleId, fetched from the server
 * and read once the title arrives, or as a bbs_item extra shown without any request. Also checks
 * that HeadlineAndNoticeActivity in to_specialist mode loads its next page when the list is
 * dragged to its end, and opens the tapped row in the detail screen.
 */
package com.tj.zhijian.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.tj.zhijian.R;
import com.tj.zhijian.entity.BBSArticleListBean;
import com.tj.zhijian.ui.StandInScreen;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ArticleScreensTest extends StandInScreen {

    @Test
    public void showsTheArticleFetchedByIdOrTheOneGiven() throws Exception {
        final View fetched = launch(ArticleDetailActivity.class, "articleId", "201").getWindow().getDecorView();
        await(() -> "早评：贵金属震荡偏强".equals(text(fetched, R.id.tv_article_title)));
        assertEquals("隔夜美元指数回落，金银小幅上涨。", text(fetched, R.id.tv_article_content));
        assertEquals("分析师 · 2024-05-06 08:30:00", text(fetched, R.id.tv_article_info));

        BBSArticleListBean item = new BBSArticleListBean();
        item.title = "给定的文章";
        item.content = "正文";
        // With the item passed in, the text is read straight after setup with no await, so it
        // shows without waiting on the server.
        Intent given = new Intent(app(), ArticleDetailActivity.class).putExtra("bbs_item", item);
        View shown = Robolectric.buildActivity(ArticleDetailActivity.class, given).setup().get().getWindow().getDecorView();
        assertEquals("给定的文章", text(shown, R.id.tv_article_title));
        assertEquals("正文", text(shown, R.id.tv_article_content));
    }

    @Test
    public void listsTheSpecialistArticlesAndOpensOne() throws Exception {
        HeadlineAndNoticeActivity screen = launch(HeadlineAndNoticeActivity.class, "to_headline_notice", "to_specialist");
        final ListView list = (ListView) screen.findViewById(R.id.list_rows);
        // The first page holds 10 rows.
        await(() -> list.getCount() == 10);
        // A finger drags the list up to its end and lets go: the first time the next page loads.
        for (int i = 0; i < 2; i++) {
            // The finger goes down at y 400, moves up to 20 and holds there before lifting; on the
            // second pass the count is already 12, so await returns at once.
            drag(list, 400, 360, 20, 20);
            await(() -> list.getCount() == 12);
        }
        tap(list.getChildAt(list.getChildCount() - 1));
        // The tapped row's bbs_item extra carries its title to the detail screen.
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("什么是保证金", ((BBSArticleListBean) opened.getSerializableExtra("bbs_item")).title);
    }
}
