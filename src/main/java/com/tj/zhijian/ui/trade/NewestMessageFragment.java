/*
 * Shows a short list of newest articles, with a load-more footer that opens the headline and
 * notice screen. The root view is built and the first request sent once per fragment instance;
 * later onCreateView calls reuse it. A success with items fills the adapter and shows the list, a
 * failure shows the empty text, and event 6 repeats the request.
 */
package com.tj.zhijian.ui.trade;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tj.zhijian.R;
import com.tj.zhijian.adapter.BeginnersAdapter;
import com.tj.zhijian.base.CommonFragment;
import com.tj.zhijian.entity.BBSArticleListBean;
import com.tj.zhijian.http.HttpManager;
import com.tj.zhijian.http.support.ApiSubscriber;
import com.tj.zhijian.ui.activity.HeadlineAndNoticeActivity;
import com.tj.zhijian.util.RxSchedulers;
import com.tj.zhijian.views.NoListView.NoListView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewestMessageFragment extends CommonFragment {
    /**
     * Cached root view. It is non-null after the first onCreateView, which keeps views and the
     * request from being rebuilt.
     */
    private View rootView;

    private NoListView listView;
    private BeginnersAdapter adapter;
    private LinearLayout emptyLayout;
    private View footerView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            // Inflated without a parent, so no container layout params are applied to the layout's
            // root.
            rootView = inflater.inflate(R.layout.fragment_newest_message, null);

            // Must run before loadData, because the request callbacks use listView,
            // emptyLayout and footerView, which are assigned here.
            initViews();

            loadData();
        }
        return rootView;
    }

    private void initViews() {
        // The footer gets its click handler here but is attached to the list only after a
        // successful load.
        footerView = LayoutInflater.from(rootView.getContext()).inflate(R.layout.home_foot, null);
        bindLoadMore(footerView);

        listView = (NoListView) rootView.findViewById(R.id.listView_article);

        adapter = new BeginnersAdapter(listView, getContext(), 0);

        listView.setAdapter(adapter);

        emptyLayout = (LinearLayout) rootView.findViewById(R.id.ll_no_data);

        TextView emptyTv = (TextView) rootView.findViewById(R.id.home_bottom_empty_tv);
        emptyTv.setText("今日暂无最新消息");
    }

    private void bindLoadMore(View footerView) {
        View loadMoreTv = footerView.findViewById(R.id.tv_load_more);

        loadMoreTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), HeadlineAndNoticeActivity.class);
                intent.putExtra("to_headline_notice", "to_specialist");
                startActivity(intent);
            }
        });
    }

    private void loadData() {
        // 添加最新消息
        requestNewestArticles();
    }

    private void requestNewestArticles() {
        Map<String, String> params = new HashMap<>();
        try {
            // Fixed query values, all sent as strings: type "2", row "1", pageSize "11".
            params.put("type", "2");
            params.put("row", "1");
            params.put("pageSize", "11");

            HttpManager.getInstance().getApi().getArticleList(params).compose(RxSchedulers.applySchedulers())
                    .subscribe(new ApiSubscriber<List<BBSArticleListBean>>() {
                        @Override
                        public void onSuccess(List<BBSArticleListBean> bean) {
                            // A null or empty list changes nothing, so the previous list or empty
                            // state stays on screen.
                            if (bean != null && bean.size() > 0) {
                                emptyLayout.setVisibility(View.GONE);
                                listView.setVisibility(View.VISIBLE);
                                if (footerView!=null){
                                    // Removing before adding keeps a single footer when the
                                    // request repeats.
                                    listView.removeFooterView(footerView);
                                    listView.addFooterView(footerView);
                                }
                                adapter.setItems(bean);
                            }
                        }

                        @Override
                        public void onFailure(int code, String message) {
                            // Failure hides the list, shows the empty text set in
                            // initViews, and drops the load-more footer.
                            listView.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                            if (footerView!=null){
                                listView.removeFooterView(footerView);
                            }
                        }
                    });

        } catch (Exception e) {
            // Only exceptions thrown while building or subscribing land here; request errors
            // arrive in onFailure.
            e.printStackTrace();
        }
    }

    @Override
    public void onEventReceived(int eventCode, Bundle bundle) {
        super.onEventReceived(eventCode, bundle);
        switch (eventCode) {
            case 6:
                // Refreshes in place; the views from initViews already exist, which the request
                // callbacks rely on.
                requestNewestArticles();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart and onPageEnd use the same name so the analytics library can pair them.
        MobclickAgent.onPageStart("NewestMessageFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("NewestMessageFragment");
    }
}
