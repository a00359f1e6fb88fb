package com.tj.zhijian.base;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tj.zhijian.R;

/**
 * Full-size overlay holding the inflated common_loading_layout, which has a loading section and a
 * failed section. Its refresh button switches back to the loading state and then calls onRefresh,
 * which users of the page override to retry.
 */
public class LoadingPage extends FrameLayout {
    private ViewGroup loadingContainer;
    private ViewGroup failedContainer;
    private TextView failedMessageText;
    private TextView refreshButton;

    public LoadingPage(Context context) {
        super(context);
        initView(context);
    }

    public LoadingPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Inflated without a parent, then added as the only child of this FrameLayout.
        View rootView = LayoutInflater.from(context).inflate(R.layout.common_loading_layout,null);
        this.addView(rootView);
        loadingContainer = (ViewGroup) rootView.findViewById(R.id.loading_layout);
        failedContainer = (ViewGroup) rootView.findViewById(R.id.failed_layout);
        failedMessageText = (TextView) rootView.findViewById(R.id.failed_message_text);
        refreshButton = (TextView) rootView.findViewById(R.id.refresh_btn);

        ImageView iv_loading = (ImageView) rootView.findViewById(R.id.iv_loading);
        iv_loading.setImageResource(R.drawable.refresh_release_step2);
        ((AnimationDrawable) iv_loading.getDrawable()).start();

        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The loading state is shown before onRefresh, so the retry begins with the
                // spinner on screen.
                showLoadingState();
                onRefresh(v.getContext());
            }
        });
    }

    /**
     * Also makes the page visible, clears the failure message and hides the failed section.
     */
    public void showLoadingState() {
        this.setVisibility(View.VISIBLE);
        failedContainer.setVisibility(View.GONE);
        loadingContainer.setVisibility(View.VISIBLE);
        failedMessageText.setText("");
    }

    /**
     * 子类可以重写此方法处理重试业务
     */
    protected void onRefresh(Context context) {

    }
}
