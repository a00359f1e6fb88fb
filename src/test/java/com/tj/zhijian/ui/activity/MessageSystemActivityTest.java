/*
 * Drives MessageSystemActivity as member 10001. The first page of 10 messages loads, and each row
 * opens according to its type: a web page with memberId added, an article by id, or the vouchers
 * screen. Scrolling near the end asks for page 2. If that request fails, it must be asked for
 * again on a later scroll rather than skipped.
 */
package com.tj.zhijian.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.tj.zhijian.R;
import com.tj.zhijian.config.AppConfig;
import com.tj.zhijian.ui.StandInScreen;
import com.tj.zhijian.ui.usercenter.VouchersActivity;
import com.tj.zhijian.util.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MessageSystemActivityTest extends StandInScreen {

    @Test
    public void pagesOnScrollAndOpensEachMessageByType() throws Exception {
        // This memberId is what the page links below carry as a query parameter.
        SessionManager.account.memberId = "10001";
        MessageSystemActivity screen = Robolectric.setupActivity(MessageSystemActivity.class);
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.recycleView);
        await(() -> list.getAdapter().getItemCount() == 10);
        // Newest first: message 12 (vouchers), 11 (article 203), 10 (a page).
        tapRow(list, 2);
        // The link has no query of its own, so memberId is added after a question mark.
        assertEquals(server.baseUrl() + "page/msg10?memberId=10001", shadowOf(screen).getNextStartedActivity().getDataString());
        tapRow(list, 1);
        Intent article = shadowOf(screen).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("203", article.getStringExtra("articleId"));
        tapRow(list, 0);
        assertEquals(VouchersActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // Page 2 fails while the user scrolls on near the end: it is asked for once, and again
        // on the next scroll once the back end answers, not skipped.
        AppConfig.baseUrl = "http://127.0.0.1:9/zhijt-api/";
        // A long scroll reaches the end, and the small moves back and forth fire the scroll
        // listener again near the end.
        list.scrollBy(0, 100000);
        list.scrollBy(0, -10);
        list.scrollBy(0, 10);
        // A real half second lets the failing request return before idling runs its callback.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        AppConfig.baseUrl = server.baseUrl();
        list.scrollBy(0, -10);
        list.scrollBy(0, 10);
        // 10 rows plus the 2 of page 2 make 12 once the retry is answered.
        await(() -> list.getAdapter().getItemCount() == 12);
        // Message 4's page already has a query.
        tapRow(list, 8);
        // This link already has a query, so memberId is joined with an ampersand.
        assertEquals(server.baseUrl() + "page/msg4?t=1&memberId=10001", shadowOf(screen).getNextStartedActivity().getDataString());
    }

    private static void tapRow(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so the
        // position must be on screen; each tap moves the clock on one second first.
        tap(list);
        tap(list.findViewHolderForAdapterPosition(position).itemView);
    }
}
