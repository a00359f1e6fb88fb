/*
 * Pages through articles of type 9: onCreate asks for page 1, and each time scrolling stops with
 * the last row visible while hasMore is set, the next page is requested. Each reply is appended to
 * articles, and the whole list is handed to the adapter again. hasMore both records whether the
 * last page was full and blocks a second request while one is still running.
 */
package com.tj.zhijian.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.AbsListView;

import com.app.commonlibrary.views.toast.ToastUtils;
import com.tj.zhijian.adapter.BeginnersAdapter;
import com.tj.zhijian.entity.BBSArticleListBean;
import com.tj.zhijian.http.HttpManager;
import com.tj.zhijian.http.RequestBodyBuilder;
import com.tj.zhijian.http.support.ApiSubscriber;
import com.tj.zhijian.util.RxSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The specialist articles (type 9) behind the "load more" footers, ten a page; scrolling to the
 * end loads the next page, a row opens the article.
 */
public class HeadlineAndNoticeActivity extends SimpleListActivity {

    private static int pageSize = 10;

    private BeginnersAdapter adapter;
    private List<BBSArticleListBean> articles = new ArrayList<>();
    private int pageIndex;
    private boolean hasMore = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new BeginnersAdapter(listView, this, 0);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // For example, after page 1 returns 10 rows the adapter holds 10, so stopping with
                // position 9 visible loads page 2.
                if (scrollState == SCROLL_STATE_IDLE && hasMore && view.getLastVisiblePosition() >= adapter.getCount() - 1) {
                    loadArticles(pageIndex + 1);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        loadArticles(1);
    }

    /** page counts from 1 and goes as "row". */
    private void loadArticles(final int page) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", "9");
        params.put("row", page);
        params.put("pageSize", pageSize);
        // No further page is asked for while this one is on its way.
        hasMore = false;
        HttpManager.getInstance().getApi().getArticleList(RequestBodyBuilder.build(params))
                .compose(RxSchedulers.<List<BBSArticleListBean>>applySchedulers())
                .subscribe(new ApiSubscriber<List<BBSArticleListBean>>() {
                    @Override
                    public void onSuccess(List<BBSArticleListBean> list) {
                        // pageIndex moves only on success, so a page that failed is requested
                        // again on the next scroll.
                        pageIndex = page;
                        // A full page of 10 means more may follow, while 7 rows, or none, ends the
                        // paging for good.
                        hasMore = list.size() == pageSize;
                        articles.addAll(list);
                        adapter.setItems(articles);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // Reset so that the next scroll to the end retries the same page, since
                        // pageIndex did not move.
                        hasMore = true;
                        ToastUtils.show(msg);
                    }
                });
    }
}
