/*
 * getView inflates item_home_beginners only when no recycled view is given, stores the ViewHolder
 * in the view's tag and binds the article at that position. The click listener set in bind first
 * logs a click event with the context passed to the constructor. It then starts the detail screen
 * from the clicked view's context, passing the whole bean as a serializable extra under
 * "bbs_item". Taps that ClickUtil flags as fast repeats are ignored.
 */
package com.tj.zhijian.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.commonlibrary.utils.ClickUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tj.zhijian.R;
import com.tj.zhijian.base.BaseListAdapter;
import com.tj.zhijian.entity.BBSArticleListBean;
import com.tj.zhijian.entity.UmengEnum;
import com.tj.zhijian.ui.activity.ArticleDetailActivity;
import com.tj.zhijian.util.tools.UmengEventLogger;

/**
 * Lists BBS articles. Tapping a row opens ArticleDetailActivity with that article.
 */
public class BeginnersAdapter extends BaseListAdapter<BBSArticleListBean> {
    private ListView listView;
    private Context  context;
    private int viewMode = 0;

    public BeginnersAdapter(ListView listView, Context context, int viewMode) {
        this.listView = listView;
        this.context = context;
        this.viewMode = viewMode;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated without a parent, so the layout_ attributes on the item root are not turned
            // into layout params.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_beginners, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.bind(getItem(position), position);
        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.tv_title)TextView mTitle;

        View itemView;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
            this.itemView = view;
        }

        public void bind(final BBSArticleListBean entity, int position) {

            // A null entity leaves the row untouched, including any click listener from the item
            // it showed before.
            if (entity != null) {
                if (!TextUtils.isEmpty(entity.title)) {
                    mTitle.setText(entity.title);
                } else {
                    // A blank space still overwrites a recycled row's old title.
                    mTitle.setText(" ");
                }
                // Set on every bind, so the closure's entity always matches the article the row
                // now shows.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        if (!ClickUtil.isFastDoubleClick()) {
                            UmengEventLogger.onEvent(context, UmengEnum.HOME_SCHOOL_ARTICLE_CLICK);
                            Intent intent = new Intent(v.getContext(), ArticleDetailActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("bbs_item", entity);
                            intent.putExtras(bundle);
                            v.getContext().startActivity(intent);
                        }
                    }
                });
            }
        }
    }
}
