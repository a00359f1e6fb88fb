package com.tj.zhijian.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.app.commonlibrary.views.toast.ToastUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tj.zhijian.R;
import com.tj.zhijian.crypto.RequestEncryptor;
import com.tj.zhijian.entity.WelfarePointResult;
import com.tj.zhijian.entity.WelfareTaskBean;
import com.tj.zhijian.http.HttpManager;
import com.tj.zhijian.http.support.ApiSubscriber;
import com.tj.zhijian.util.RxSchedulers;
import com.tj.zhijian.util.tools.AppUtils;
import com.tj.zhijian.util.tools.DialogUtil;
import com.tj.zhijian.util.tools.DialogUtil.DialogListener;

/**
 * Shows welfare tasks as cards whose buttons depend on each task's status, and lets the user open
 * a task's page or claim its points once logged in. Claiming sends the encrypted taskType and
 * taskId to receiveWelfareTask on the schedulers from RxSchedulers. On success it either shows the
 * server's message or opens a points dialog. That dialog gets the DialogListener passed to the
 * constructor, so the caller hears what happens in it.
 */
public class WelfareTaskAdapter2 extends CommonAdapter<WelfareTaskBean> {

    /**
     * Handed to DialogUtil.createPointDialog when a claim succeeds. The adapter itself never calls
     * it.
     */
    private DialogListener listener;

    public WelfareTaskAdapter2(Context context, DialogListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void bindView(ViewHolder viewHolder, int position, WelfareTaskBean bean) {
        if (bean == null) {
            return;
        }

        CardView card_view = (CardView) viewHolder.getView(R.id.card_view);
        TextView tv_task_name = (TextView) card_view.findViewById(R.id.tv_task_name);
        TextView tv_task_progress = (TextView) card_view.findViewById(R.id.tv_task_progress);
        // The progress text is still built below, but this view stays hidden.
        tv_task_progress.setVisibility(View.GONE); //不显示完成进度
        TextView tv_point = (TextView) card_view.findViewById(R.id.tv_point);
        TextView tv_got = (TextView) card_view.findViewById(R.id.tv_got);
        Button btn_to_do = (Button) card_view.findViewById(R.id.btn_to_do);
        Button btn_to_get = (Button) card_view.findViewById(R.id.btn_to_get);

        if (!TextUtils.isEmpty(bean.taskName)) {
            tv_task_name.setText(bean.taskName);
        } else {
            tv_task_name.setText(" ");
        }

        if (!TextUtils.isEmpty(bean.taskNumProcess) && !TextUtils.isEmpty(bean.taskNum)) {
            // Progress is capped at the target. For example, taskNumProcess "5" with taskNum "3"
            // shows 完成(3/3).
            if (Integer.parseInt(bean.taskNumProcess) > Integer.parseInt(bean.taskNum)) {
                tv_task_progress.setText(buildProgressText(bean.taskNum, bean.taskNum));
            } else {
                tv_task_progress.setText(buildProgressText(bean.taskNumProcess, bean.taskNum));
            }
        } else {
            tv_task_progress.setText(" ");
        }

        if (!TextUtils.isEmpty(bean.taskIntegral)) {
            tv_point.setText("+" + bean.taskIntegral + "积分");
        } else {
            tv_point.setText(" ");
        }

        // Status "0" shows the do button, "1" the claim button, and "2" the claimed label. Exactly
        // one of the three is visible for these values.
        if (!TextUtils.isEmpty(bean.status)) {
            if (bean.status.equals("0")) {
                tv_got.setVisibility(View.GONE);
                btn_to_do.setVisibility(View.VISIBLE);
                btn_to_get.setVisibility(View.GONE);
            } else if (bean.status.equals("1")) {
                tv_got.setVisibility(View.GONE);
                btn_to_do.setVisibility(View.GONE);
                btn_to_get.setVisibility(View.VISIBLE);
            } else if (bean.status.equals("2")) {
                tv_got.setVisibility(View.VISIBLE);
                btn_to_do.setVisibility(View.GONE);
                btn_to_get.setVisibility(View.GONE);
            }
        }

        // Opens the task's appUrl in a web page after the login check. With an empty appUrl, the
        // tap does nothing.
        btn_to_do.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Both buttons run their action only after AppUtils.checkLogin calls onLoggedIn.
                AppUtils.checkLogin(context, new AppUtils.LoginCallback() {
                    @Override
                    public void onLoggedIn() {
                        if (!TextUtils.isEmpty(bean.appUrl)) {
                            AppUtils.openWebPage(context, bean.appUrl);
                        }
                    }
                });

            }
        });

        // The claim request is sent only after checkLogin reports the user is logged in.
        btn_to_get.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                AppUtils.checkLogin(context, new AppUtils.LoginCallback() {
                    @Override
                    public void onLoggedIn() {
                        claimReward(bean);
                    }
                });

            }
        });


    }

    //tv_task_progress
    private SpannableString buildProgressText(String value, String num) {
        // Colours the text in three runs: grey up to "(", blue from "(" up to "/", and grey to the
        // end. For value "2" and num "5" the text is 完成(2/5), with "(" at index 2 and "/" at index
        // 4. So 完成 is grey, "(2" is blue, and "/5)" is grey.
        String content = "完成(" + value + "/" + num + ")";
        int startPos = content.indexOf("(");
        int endPos = content.indexOf("/");
        int endPos2 = content.length();

        SpannableString sp = new SpannableString(content);
        ForegroundColorSpan fcsBlue = new ForegroundColorSpan(Color.parseColor("#3573FA"));
        ForegroundColorSpan fcsBlack = new ForegroundColorSpan(Color.parseColor("#666666"));

        sp.setSpan(fcsBlack, 0, startPos, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        sp.setSpan(fcsBlue, startPos, endPos, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), endPos, endPos2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        return sp;
    }


    @Override
    public int getLayoutId(int position) {
        return R.layout.item_welfare_task_box;
    }

    //领取积分
    private void claimReward(final WelfareTaskBean bean) {
        JSONObject jsonObject = new JSONObject();

        Log.i("wshj", "taskId = " + bean.id);
        Log.i("wshj", "taskType = " + bean.taskType);

        // The server identifies the task by these two keys. The JSON is encrypted as a whole
        // before sending.
        jsonObject.put("taskType", bean.taskType);
        jsonObject.put("taskId", bean.id);

        HttpManager.getInstance().getApi().receiveWelfareTask(RequestEncryptor.encrypt(jsonObject.toString()))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ApiSubscriber<WelfarePointResult>() {
                    @Override
                    public void onSuccess(WelfarePointResult result) {
                        // The result is shown only if status and descr are both present. A status
                        // other than "0" or "1" shows nothing.
                        if (result != null && result.status != null && result.descr != null) {
                            if (result.status.equals("0")) {
                                ToastUtils.show(result.descr);
                            } else if (result.status.equals("1")) {
                                // The dialog shows the bean's own taskIntegral, not a figure from
                                // the response.
                                Dialog dialog = DialogUtil.createPointDialog(WelfareTaskAdapter2.this.context, bean.taskIntegral, WelfareTaskAdapter2.this.listener);
                                dialog.show();
                                if (VdsAgent.isRightClass("android/app/Dialog", "show", "()V", "android/app/Dialog")) {
                                    VdsAgent.showDialog(dialog);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        // Network and server failures only show the message. The card's buttons
                        // are not changed.
                        ToastUtils.show(message);
                    }
                });

    }

}
