/*
 * Shows an article's title, an info line built from its author and create time, and its content.
 * onCreate prefers the whole article passed in the intent under bbs_item, which needs no request.
 * Otherwise it asks the back end for the article by the id passed under articleId and fills the
 * same views when the reply arrives.
 */
package com.tj.zhijian.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.app.commonlibrary.views.toast.ToastUtils;
import com.tj.zhijian.R;
import com.tj.zhijian.base.BaseActivity;
import com.tj.zhijian.entity.BBSArticleListBean;
import com.tj.zhijian.http.HttpManager;
import com.tj.zhijian.http.RequestBodyBuilder;
import com.tj.zhijian.http.support.ApiSubscriber;
import com.tj.zhijian.util.RxSchedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * One article: the one handed over as "bbs_item", else the one fetched by "articleId".
 */
public class ArticleDetailActivity extends BaseActivity {

    private TextView titleView;
    private TextView infoView;
    private TextView contentView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_detail);
        titleView = (TextView) findViewById(R.id.tv_article_title);
        infoView = (TextView) findViewById(R.id.tv_article_info);
        contentView = (TextView) findViewById(R.id.tv_article_content);
        BBSArticleListBean article = (BBSArticleListBean) getIntent().getSerializableExtra("bbs_item");
        if (article != null) {
            showArticle(article);
        } else {
            loadArticle(getIntent().getStringExtra("articleId"));
        }
    }

    /**
     * The id goes as the query parameter "id" through RequestBodyBuilder.build. A failure shows
     * the back end's message and leaves the views empty.
     */
    private void loadArticle(String articleId) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", articleId);
        HttpManager.getInstance().getApi().getArticleDetail(RequestBodyBuilder.build(params))
                .compose(RxSchedulers.<BBSArticleListBean>applySchedulers())
                .subscribe(new ApiSubscriber<BBSArticleListBean>() {
                    @Override
                    public void onSuccess(BBSArticleListBean article) {
                        showArticle(article);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        ToastUtils.show(msg);
                    }
                });
    }

    private void showArticle(BBSArticleListBean article) {
        // Called on both paths, so both must provide a bean with title, author, createTime and
        // content set. The info line is the s1_article_info format filled with author and then
        // createTime.
        titleView.setText(article.title);
        infoView.setText(getString(R.string.s1_article_info, article.author, article.createTime));
        contentView.setText(article.content);
    }
}
