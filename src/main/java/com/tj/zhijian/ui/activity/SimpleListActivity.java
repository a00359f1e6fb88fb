/*
 * Gives list screens a shared layout with an empty view wired to the list, plus a RowsSubscriber
 * that turns any API reply into one text row per string.
 */
package com.tj.zhijian.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.app.commonlibrary.views.toast.ToastUtils;
import com.tj.zhijian.R;
import com.tj.zhijian.base.BaseActivity;
import com.tj.zhijian.http.support.ApiSubscriber;

import java.util.List;

/**
 * Base of the plain list screens (articles, leaderboard, guess history): a title bar and a list
 * that shows "no data" while empty.
 */
public abstract class SimpleListActivity extends BaseActivity {

    protected ListView listView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_list);
        listView = (ListView) findViewById(R.id.list_rows);
        // The empty view stays visible until an adapter with rows is set, including before the
        // first reply.
        listView.setEmptyView(findViewById(R.id.tv_list_empty));
    }

    /**
     * A reply whose rows are shown one text line each; a failure shows the server's message.
     */
    protected abstract class RowsSubscriber<T> extends ApiSubscriber<T> {

        protected abstract List<String> rows(T reply);

        @Override
        public void onSuccess(T reply) {
            // Each success replaces the whole adapter, so rows are never appended across replies;
            // an empty list shows the empty view.
            listView.setAdapter(new ArrayAdapter<>(SimpleListActivity.this, android.R.layout.simple_list_item_1, rows(reply)));
        }

        @Override
        public void onFailure(int code, String msg) {
            // The list keeps whatever it showed before.
            ToastUtils.show(msg);
        }
    }
}
