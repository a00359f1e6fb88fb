/*
 * Hands each ListView row to a WelfareTaskAdapter2 for its layout and binding. A
 * CommonAdapter.ViewHolder is kept in the row's tag, so recycled rows reuse their cached child
 * views.
 */
package com.tj.zhijian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tj.zhijian.base.BaseListAdapter;
import com.tj.zhijian.entity.WelfareTaskBean;
import com.tj.zhijian.util.tools.DialogUtil;

/**
 * The welfare tab's task list, for a ListView. Each row is laid out and bound by
 * WelfareTaskAdapter2 (the task list screen's adapter), so both lists show and act alike.
 */
public class WelfareTaskAdapter extends BaseListAdapter<WelfareTaskBean> {

    private WelfareTaskAdapter2 rows;

    public WelfareTaskAdapter(Context context, DialogUtil.DialogListener listener) {
        rows = new WelfareTaskAdapter2(context, listener);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The layout is chosen only when a row is first inflated. A recycled row keeps its
            // layout, so this relies on every position using the same layout.
            convertView = LayoutInflater.from(parent.getContext()).inflate(rows.getLayoutId(position), parent, false);
            convertView.setTag(new CommonAdapter.ViewHolder(convertView));
        }
        rows.bindView((CommonAdapter.ViewHolder) convertView.getTag(), position, getItem(position));
        return convertView;
    }
}
