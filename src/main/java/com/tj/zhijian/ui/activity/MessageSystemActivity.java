/*
 * Shows a paged list of system messages and opens each message's target on click. onCreate builds
 * the views, then the list, whose first load asks for page 1 as a refresh. A scroll listener asks
 * for the next page near the end. loadMessages shares pageIndex, isLoading and messages across its
 * callbacks: isLoading blocks overlapping loads, pageIndex moves on only when a non-empty page
 * arrives, and the empty view appears only while the adapter has no items.
 */
package com.tj.zhijian.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tj.zhijian.R;
import com.tj.zhijian.adapter.MessageAdapter;
import com.tj.zhijian.base.BaseActivity;
import com.tj.zhijian.crypto.RequestEncryptor;
import com.tj.zhijian.entity.NewMessageBean;
import com.tj.zhijian.http.HttpManager;
import com.tj.zhijian.http.support.ApiSubscriber;
import com.tj.zhijian.ui.usercenter.VouchersActivity;
import com.tj.zhijian.util.RxSchedulers;
import com.tj.zhijian.util.SessionManager;
import com.tj.zhijian.util.tools.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MessageSystemActivity extends BaseActivity implements MessageAdapter.OnItemClickListener {

    private RecyclerView recyclerView;
    private MessageAdapter adapter;
    private LinearLayoutManager layoutManager;
    private TextView emptyTextView;
    private View emptyView;
    /**
     * Holds every page loaded so far; this same list is handed to the adapter after each
     * successful page.
     */
    private List<NewMessageBean> messages = new ArrayList<>();
    /**
     * Number of the last page that came back non-empty. It starts at 1 to match the first load, so
     * the first scroll load asks for page 2.
     */
    private int pageIndex = 1;
    /**
     * Set just before a request and cleared in both callbacks, so scrolling during a load does not
     * start a second request for the same page.
     */
    private boolean isLoading;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_myself_invitation);
        // initViews must run first, because it finds recyclerView and creates layoutManager,
        // which initList uses immediately.
        initViews();
        initList();
    }

    private void initList() {
        adapter = new MessageAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // load the next page when scrolling down near the end of the list
                // and no page is on its way; pageIndex moves on once the page has come.
                if (layoutManager.findLastVisibleItemPosition() >=
                        layoutManager.getItemCount() - 2 && dy > 0 && !isLoading) {
                    loadMessages(false, pageIndex + 1);
                }
            }
        });
        adapter.setOnItemClickListener(this);
        loadMessages(true, 1);
    }

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        emptyView = findViewById(R.id.empty_root);
        emptyTextView = (TextView) findViewById(R.id.empty_tv);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
    }

    @Override
    public void onItemClick(NewMessageBean newMessageBean) {
        // A null message or an empty type is ignored. Types other than "1", "2" and "3" match no
        // case and do nothing.
        if (newMessageBean == null || TextUtils.isEmpty(newMessageBean.sysMsgType)) {
            return;
        }
        switch (newMessageBean.sysMsgType) {
            case "1":
                if (!TextUtils.isEmpty(newMessageBean.sysMsgUrl)) {
                    // memberId joins an existing query with & or starts one with ?, so "a?b=1"
                    // becomes "a?b=1&memberId=42" and "a" becomes "a?memberId=42".
                    if (newMessageBean.sysMsgUrl.contains("?")) {
                        AppUtils.openWebPage(MessageSystemActivity.this, newMessageBean.sysMsgUrl + "&memberId=" +
                                SessionManager.account.memberId);
                    } else {
                        AppUtils.openWebPage(MessageSystemActivity.this, newMessageBean.sysMsgUrl + "?memberId=" +
                                SessionManager.account.memberId);
                    }
                }
                break;
            case "2":
                if (!TextUtils.isEmpty(newMessageBean.sysMsgArticleId)) {
                    Intent intent = new Intent(MessageSystemActivity.this, ArticleDetailActivity.class);
                    intent.putExtra("articleId", newMessageBean.sysMsgArticleId);
                    startActivity(intent);
                }
                break;
            case "3":
                openActivity(VouchersActivity.class);
                break;
        }
    }

    private void loadMessages(final boolean isRefresh, int page) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The page number is sent as a string under "row", with a fixed page size of "10".
            jsonObject.put("row", String.valueOf(page));
            jsonObject.put("pageSize", "10");
            isLoading = true;
            HttpManager.getInstance().getApi().getSysMessages(RequestEncryptor.encrypt(jsonObject.toString())).
                    compose(RxSchedulers.applySchedulers()).subscribe(new ApiSubscriber<List<NewMessageBean>>() {
                @Override
                public void onSuccess(List<NewMessageBean> list) {
                    isLoading = false;
                    if (list != null && list.size() > 0) {
                        // A refresh replaces the list and resets pageIndex to 1. A scroll load
                        // appends and records the page it asked for.
                        if (isRefresh) {
                            pageIndex = 1;
                            messages.clear();
                            messages.addAll(list);
                        } else {
                            pageIndex = page;
                            messages.addAll(list);
                        }
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                        adapter.setData(messages);
                    } else {
                        if (adapter != null && adapter.getItemCount() == 0) {
                            recyclerView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                            emptyTextView.setText("暂无数据");
                        }
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    isLoading = false;
                    // A failed load hides the list only when nothing has been shown yet; loaded
                    // items stay visible.
                    if (adapter != null && adapter.getItemCount() == 0) {
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                        emptyTextView.setText("暂无数据");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
