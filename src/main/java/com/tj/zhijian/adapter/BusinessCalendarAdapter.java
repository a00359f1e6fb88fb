/*
 * Fills rows from ProductBean values. BaseQuickAdapter calls convert for each item, and convert
 * forwards to the protected bindItem, which a subclass can override.
 */
package com.tj.zhijian.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tj.zhijian.R;
import com.tj.zhijian.entity.ProductBean;

public class BusinessCalendarAdapter extends BaseQuickAdapter<ProductBean> {
    protected BusinessCalendarAdapter() {
        super(0);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ProductBean productBean) {
        bindItem(baseViewHolder, productBean);
    }

    protected void bindItem(BaseViewHolder helper, ProductBean item) {

        // An empty typeName or createTime leaves that text as it was set before.
        if (!TextUtils.isEmpty(item.typeName)) {
            helper.setText(R.id.tv_content, item.typeName);
        }

        if (!TextUtils.isEmpty(item.createTime)) {
            helper.setText(R.id.tv_time, item.createTime);
        }

        // updateTime gates the three values. When it is non-empty, each label gets its value
        // through %s: previous "1.2" gives "前值 1.2", and a null value prints "null". Otherwise all
        // three show "--".
        if (!TextUtils.isEmpty(item.updateTime)) {
            helper.setText(R.id.tv_advancing_value, String.format("前值 %s", item.previous));
            helper.setText(R.id.tv_predicted_value, String.format("预测值 %s", item.consensus));
            helper.setText(R.id.tv_published_value, String.format("公布值 %s", item.actual));
        } else {
            helper.setText(R.id.tv_advancing_value, "前值 --");
            helper.setText(R.id.tv_predicted_value, "预测值 --");
            helper.setText(R.id.tv_published_value, "公布值 --");
        }
    }
}
