/*
 * Lists welfare tasks in a vertical RecyclerView and is opened from the newbie task entry in
 * WelfareFragment. onCreate builds the list and its adapter, and each onResume requests the tasks
 * again, but only for logged-in users. Results go straight into WelfareTaskAdapter2, and dialogs
 * opened from the adapter reload the list when either of their buttons closes them.
 */
package com.tj.zhijian.ui.welfare;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.app.commonlibrary.views.toast.ToastUtils;
import com.tj.zhijian.R;
import com.tj.zhijian.adapter.WelfareTaskAdapter2;
import com.tj.zhijian.base.BaseActivity;
import com.tj.zhijian.crypto.RequestEncryptor;
import com.tj.zhijian.entity.WelfareTaskBean;
import com.tj.zhijian.http.HttpManager;
import com.tj.zhijian.http.support.ApiSubscriber;
import com.tj.zhijian.util.RxSchedulers;
import com.tj.zhijian.util.tools.AppUtils;
import com.tj.zhijian.util.tools.DialogUtil;

import java.util.List;

public class WelfareTaskListActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private WelfareTaskAdapter2 taskAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welfare_task_list);
        initViews();
        setupAdapter();
    }

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Marks the RecyclerView's own size as independent of adapter content, so data changes do
        // not force the view itself to be measured again.
        recyclerView.setHasFixedSize(true);
    }

    private void setupAdapter() {
        taskAdapter = new WelfareTaskAdapter2(this, dialogListener);
        recyclerView.setAdapter(taskAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logged-out users get no request, so the list stays empty or keeps rows from an earlier
        // load.
        if (!AppUtils.isUserLoggedIn(this)) {
            return;
        }
        loadTasks();
    }

    private void loadTasks() {
        JSONObject obj = new JSONObject();
        // Sends taskType 1, where the welfare tab requests type 2.
        obj.put("taskType", 1);
        HttpManager.getInstance().getApi().getWelfareTaskList(RequestEncryptor.encrypt(obj.toString()))
                .compose(RxSchedulers.<List<WelfareTaskBean>>applySchedulers())
                .subscribe(new ApiSubscriber<List<WelfareTaskBean>>() {
                    @Override
                    public void onSuccess(List<WelfareTaskBean> welfareTaskBeen) {
                        taskAdapter.setData(welfareTaskBeen);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        ToastUtils.show(msg);
                    }
                });
    }

    /**
     * Initialized when the activity is constructed, before onCreate, so setupAdapter always passes
     * a non-null listener; both buttons close the dialog and reload the tasks.
     */
    private DialogUtil.DialogListener dialogListener = new DialogUtil.DialogListener() {
        @Override
        public void onConfirm(Dialog dialog) {
            dialog.dismiss();
            loadTasks();
        }

        @Override
        public void onCancel(Dialog dialog) {
            dialog.dismiss();
            loadTasks();
        }
    };
}
