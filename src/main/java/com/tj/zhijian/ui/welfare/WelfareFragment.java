/*
 * Shows the welfare tab: a pull-to-refresh list of welfare tasks under a header that holds the
 * user's avatar, name and credit, plus entry points to task screens and web pages. onCreateView
 * inflates the layout once and wires everything through initViews and bindViews. Every onResume
 * switches the header between its logged-in and logged-out layouts and requests data again. Task
 * loading goes through refreshData into loadTasks, which fills the shared taskAdapter; credit
 * comes from loadCredit, which also reruns on event 71. Dialogs opened from the adapter report
 * back through dialogListener, which reloads the tasks, and actions that need an account send
 * logged-out users to LoginActivity instead.
 */
package com.tj.zhijian.ui.welfare;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.commonlibrary.utils.ClickUtil;
import com.app.commonlibrary.views.toast.ToastUtils;
import com.app.commonlibrary.views.circleimageview.CircleImageView;
import com.app.commonlibrary.views.pulltorefresh.PullToRefreshBase;
import com.app.commonlibrary.views.pulltorefresh.PullToRefreshListView;
import com.tj.zhijian.R;
import com.tj.zhijian.adapter.WelfareTaskAdapter;
import com.tj.zhijian.base.CommonFragment;
import com.tj.zhijian.crypto.RequestEncryptor;
import com.tj.zhijian.entity.SignBean;
import com.tj.zhijian.entity.WelfareTaskBean;
import com.tj.zhijian.http.HttpManager;
import com.tj.zhijian.http.support.ApiSubscriber;
import com.tj.zhijian.ui.activity.LoginActivity;
import com.tj.zhijian.util.RxSchedulers;
import com.tj.zhijian.util.SessionManager;
import com.tj.zhijian.util.tools.AppUtils;
import com.tj.zhijian.util.tools.DialogUtil;
import com.tj.zhijian.util.tools.ImageLoader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 福利页面
 */
public class WelfareFragment extends CommonFragment {


    //顶部栏
    CircleImageView userIcon;
    /**
     * These header views, like the progress views below, are looked up in headerView by bindViews,
     * not in the fragment's rootView.
     */
    TextView loginName;
    TextView credit;
    RelativeLayout loginLayout;

    RelativeLayout unloginLayout;

    //新手任务
    RelativeLayout newbieTaskLayout;
    TextView newbieTaskProgress;

    //预测大盘
    RelativeLayout forecastMarketLayout;
    TextView forecastMarketProgress;
    /**
     * 列表头部视图
     */
    View headerView;
    private View rootView;
    private WelfareTaskAdapter taskAdapter;
    private PullToRefreshListView refreshListView;
    private ListView listView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached in rootView, so later calls return it without inflating
        // again and initViews runs only once per fragment instance.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_welfare, null);
            initViews();
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logged-out users still get the task list loaded; only the logged-in branch fills the
        // name, avatar and credit.
        if (!AppUtils.isUserLoggedIn(getActivity())) {
            unloginLayout.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.GONE);
            refreshData();
        } else {
            unloginLayout.setVisibility(View.GONE);
            loginLayout.setVisibility(View.VISIBLE);
            refreshUserInfo();
            loadCredit();
            refreshData();
        }
    }

    /**
     * 刷新用户数据
     * 名称头像等
     */
    private void refreshUserInfo() {
        // An empty user name keeps whatever text the view already shows; the avatar load is given
        // a default drawable.
        if (!TextUtils.isEmpty(SessionManager.account.userName)) {
            loginName.setText(SessionManager.account.userName);
        }
        ImageLoader.load(SessionManager.account.avatarUrl, userIcon, R.drawable.icon_morentouxiang);
    }

    /**
     * 加载积分
     */
    private void loadCredit() {
        // The member id is sent as JSON encrypted by RequestEncryptor; a JSONException from put
        // skips the request, so the credit text stays as it was.
        JSONObject obj = new JSONObject();
        try {
            obj.put("memberId", SessionManager.account.memberId);
            HttpManager.getInstance().getApi().findSignInfo(RequestEncryptor.encrypt(obj.toString()))
                    .compose(RxSchedulers.<SignBean>applySchedulers())
                    .subscribe(new ApiSubscriber<SignBean>() {

                        @Override
                        public void onSuccess(SignBean signBean) {
                            // The view is checked before use because this callback runs only after
                            // the request completes; a null bean or empty currIntegral shows the
                            // same placeholder as a failure, e.g. "积分   120" versus "积分   --".
                            if (credit != null) {
                                if (signBean != null && !TextUtils.isEmpty(signBean.currIntegral)) {
                                    credit.setText(String.format("积分   %s", signBean.currIntegral));
                                } else {
                                    credit.setText(String.format("积分   %s", "--"));
                                }
                            }
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            if (credit != null) {
                                credit.setText(String.format("积分   %s", "--"));
                            }
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 刷新当前界面
     */
    private void refreshData() {
        loadTasks();
    }

    /**
     * 获取福利任务
     */
    private void loadTasks() {
        Log.i("wshj", "here");
        // fastjson's JSONObject is named in full because org.json's JSONObject is the one
        // imported; this screen sends taskType 2, while WelfareTaskListActivity sends 1.
        com.alibaba.fastjson.JSONObject obj = new com.alibaba.fastjson.JSONObject();
        obj.put("taskType", 2);
        HttpManager.getInstance().getApi().getWelfareTaskList(RequestEncryptor.encrypt(obj.toString()))
                .compose(RxSchedulers.<List<WelfareTaskBean>>applySchedulers())
                .subscribe(new ApiSubscriber<List<WelfareTaskBean>>() {
                    @Override
                    public void onSuccess(List<WelfareTaskBean> welfareTaskBeen) {
                        // Replaces the adapter's rows with the response; on failure only the
                        // server message is shown and the old rows stay.
                        taskAdapter.setItems(welfareTaskBeen);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        ToastUtils.show(msg);
                    }
                });
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        // Must be inflated before bindViews looks up its views; it scrolls with the list because
        // it is added as a list header below.
        headerView = LayoutInflater.from(rootView.getContext()).inflate(R.layout.welfare_content, null);
        refreshListView = (PullToRefreshListView) rootView.findViewById(R.id.ptrl_welfare);
        bindViews(headerView);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The refresh indicator is stopped at once rather than after the reload, and a
                // pull by a logged-out user reloads nothing.
                if (refreshListView != null) {
                    refreshListView.onRefreshComplete();
                }
                if (AppUtils.isUserLoggedIn(getActivity())) {
                    refreshData();
                }
            }
        });
        listView = refreshListView.getRefreshableView();
        // dialogListener is already set here because field initializers run when the fragment is
        // constructed, before onCreateView.
        taskAdapter = new WelfareTaskAdapter(getContext(), dialogListener);
        // Older ListView versions accept header views only before setAdapter, so this order has to
        // be kept.
        listView.addHeaderView(headerView);
        listView.setAdapter(taskAdapter);
    }

    /**
     * The parameter shadows the rootView field and is the header view, so every lookup here
     * searches the header layout.
     */
    private void bindViews(View rootView) {
        //积分详情
        ImageButton detailInfo = (ImageButton) rootView.findViewById(R.id.ib_detail_info);
        detailInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.openWebPage(getActivity(), "http://h5.example/zhijtmobile/source/html/integralRule.html");
            }
        });

        //新手任务
        newbieTaskProgress = (TextView) rootView.findViewById(R.id.tv_newbie_task_progress);
        // Both progress counters start at a fixed 0/8 and are not updated anywhere else in this
        // class.
        SpannableString span = buildProgressText("0", "8");
        newbieTaskProgress.setText(span);

        //预测大盘
        forecastMarketProgress = (TextView) rootView.findViewById(R.id.tv_forecast_market_progress);
        SpannableString span1 = buildProgressText("0", "8");
        forecastMarketProgress.setText(span1);

        //兑换积分
        Button pointButton = (Button) rootView.findViewById(R.id.btn_welfare_point);
        pointButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isUserLoggedIn(getActivity())) {
                    // The member id is encrypted before being appended as the page's params query
                    // value.
                    AppUtils.openWebPage(getActivity(), "http://h5.example/zhijtmobile/zhijtIonic/html/integralmall/html/integDetail.html?params=" + RequestEncryptor.encrypt(SessionManager.account.memberId));
                } else {
                    openActivity(getActivity(), LoginActivity.class);
                }
            }
        });

        //积分抽奖
        ImageView pointAward = (ImageView) rootView.findViewById(R.id.iv_point_award);
        // The banner keeps a 330:66 (5:1) ratio against the screen width minus 32dp; e.g. with a
        // 1080px screen and 32dp giving 96px, (1080 - 96) * 66 / 330 = 196px high, while the width
        // is set to the full screen width.
        int height = (int) ((ClickUtil.getScreenWidth(getActivity()) - ClickUtil.dpToPx(getActivity(), 32.0F)) * 66.0F / 330.0F);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ClickUtil.getScreenWidth(getActivity()), height);
        pointAward.setLayoutParams(layoutParams);
        pointAward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isUserLoggedIn(getActivity())) {
                    // Unlike the points button, this page gets the member id unencrypted in its
                    // query.
                    AppUtils.openWebPage(getActivity(), "http://h5.example/zhijtmobile/source/html/activity/turntableAct.html?memberId=" + SessionManager.account.memberId);
                } else {
                    openActivity(getActivity(), LoginActivity.class);
                }
            }
        });

        userIcon = (CircleImageView) rootView.findViewById(R.id.me_user_icon);
        loginName = (TextView) rootView.findViewById(R.id.txt_login_name);
        credit = (TextView) rootView.findViewById(R.id.tv_credit);
        loginLayout = (RelativeLayout) rootView.findViewById(R.id.login_layout);
        unloginLayout = (RelativeLayout) rootView.findViewById(R.id.unlogin_layout);
        unloginLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(LoginActivity.class);
            }
        });

        newbieTaskLayout = (RelativeLayout) rootView.findViewById(R.id.rl_newbie_task);
        newbieTaskLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both task entry layouts follow the same pattern: a logged-out tap opens login
                // and returns, otherwise the task screen starts from the fragment's context.
                if (!AppUtils.isUserLoggedIn(getContext())) {
                    openActivity(LoginActivity.class);
                    return;
                }
                Intent intent = new Intent(getContext(), WelfareTaskListActivity.class);
                getContext().startActivity(intent);
            }
        });

        forecastMarketLayout = (RelativeLayout) rootView.findViewById(R.id.rl_forecast_market);
        forecastMarketLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppUtils.isUserLoggedIn(getContext())) {
                    openActivity(LoginActivity.class);
                    return;
                }
                Intent intent = new Intent(getContext(), MarketForecastActivity.class);
                getContext().startActivity(intent);
            }
        });
    }

    /**
     * Handed to WelfareTaskAdapter in initViews; either dialog button closes the dialog and
     * reloads the task list, but not the credit.
     */
    DialogUtil.DialogListener dialogListener = new DialogUtil.DialogListener() {
        @Override
        public void onConfirm(Dialog dialog) {
            dialog.dismiss();
            refreshData();
        }

        @Override
        public void onCancel(Dialog dialog) {
            dialog.dismiss();
            refreshData();
        }
    };




    /**
     * Colors the text before the first slash with one color and the slash plus the rest with
     * another; for "0/8", start is 1 and end is 3, so [0,1) gets the first color and [1,3) the
     * second. If left itself holds a slash, the split falls at that earlier slash.
     */
    private SpannableString buildProgressText(String left, String right) {
        String totalProgress = left + "/" + right;
        int start = totalProgress.indexOf("/");
        int end = totalProgress.length();
        SpannableString span = new SpannableString(totalProgress);
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#3573FA")), 0, start, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return span;
    }

    @Override
    public void onEventReceived(int event, Bundle msg) {
        super.onEventReceived(event, msg);
        // Other event codes are handled only by the superclass call above.
        switch (event) {
            // 刷新积分
            case 71:
                loadCredit();
                break;
            default:
                break;
        }
    }

}
