/*
 * Binds system messages into a fixed row layout through CommonAdapter and forwards row taps to one
 * optional listener. The listener is read when the tap happens, so it can be set before or after
 * the data arrives.
 */
package com.tj.zhijian.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.app.commonlibrary.utils.ClickUtil;
import com.tj.zhijian.R;
import com.tj.zhijian.entity.NewMessageBean;

/**
 * Rows of the system messages (title, text, time); a tap hands the message to the listener.
 */
public class MessageAdapter extends CommonAdapter<NewMessageBean> {

    /** Told which message was tapped. */
    public interface OnItemClickListener {
        void onItemClick(NewMessageBean bean);
    }

    private OnItemClickListener listener;

    public MessageAdapter(Context context) {
        super(context);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void bindView(ViewHolder viewHolder, int position, final NewMessageBean bean) {
        ((TextView) viewHolder.getView(R.id.tv_msg_title)).setText(bean.sysMsgTitle);
        ((TextView) viewHolder.getView(R.id.tv_msg_content)).setText(bean.sysMsgContent);
        ((TextView) viewHolder.getView(R.id.tv_msg_time)).setText(bean.createTime);
        // Each bind sets a fresh click listener that replaces the old one, so a recycled row
        // reports its current message.
        viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, taps are ignored; isFastClick filters out repeated taps.
                if (listener != null && !ClickUtil.isFastClick()) {
                    listener.onItemClick(bean);
                }
            }
        });
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_system_message;
    }
}
