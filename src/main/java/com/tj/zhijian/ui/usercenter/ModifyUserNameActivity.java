/*
 * Lets the user change their nickname. The current name arrives in the username intent extra, and
 * the submit button is enabled only while the trimmed text is not blank. A click checks the length
 * and a list of blocked words before submitNickname reads the stored user id and phone, encrypts a
 * JSON body and posts it through syncMemberInfo. On success the returned LocalUserInfo replaces
 * both the session copy and the stored copy, and the screen closes; on failure the server message
 * is shown.
 */
package com.tj.zhijian.ui.usercenter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.commonlibrary.views.toast.ToastUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tj.zhijian.R;
import com.tj.zhijian.base.BaseActivity;
import com.tj.zhijian.crypto.RequestEncryptor;
import com.tj.zhijian.entity.HLUserInfoEntity;
import com.tj.zhijian.entity.LocalUserInfo;
import com.tj.zhijian.http.HttpManager;
import com.tj.zhijian.http.support.ApiSubscriber;
import com.tj.zhijian.util.RxSchedulers;
import com.tj.zhijian.util.SessionManager;
import com.tj.zhijian.util.tools.AppUtils;
import com.tj.zhijian.util.tools.SharedPrefsUtil;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyUserNameActivity extends BaseActivity {

    @BindView(R.id.modify_nickname)
    TextView modifyNickname;
    @BindView(R.id.username)
    EditText edit_username;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_username);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        // Installs the submit click handler before the text watcher exists, so the button responds
        // as soon as it is enabled.
        initSubmit();
        // Expects the username extra to be set, since the value is trimmed right away.
        String userName = getIntent().getStringExtra("username");
        // Here the button is only ever enabled; for a blank starting name its state comes from the
        // layout until the text changes.
        if (userName.trim().length() > 0) {
            modifyNickname.setEnabled(true);
        }
        edit_username.setText(userName);
        // Puts the cursor after the prefilled text.
        edit_username.setSelection(edit_username.getText().length());
        AppUtils.setupEditText(edit_username);
        edit_username.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Enabled only when the text is not blank, as it is trimmed when submitted.
                if (s.toString().trim().length() > 0) {
                    modifyNickname.setEnabled(true);
                } else {
                    modifyNickname.setEnabled(false);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Installs the submit click handler.
     */
    public void initSubmit() {
        findViewById(R.id.modify_nickname).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The same trimmed text is built again in submitNickname, so the checks here and
                // the value sent agree.
                String nickname = edit_username.getText().toString().trim();

                // Seven or more characters are rejected, so the limit is six: "abcdefg" (7) fails
                // and "abcdef" (6) passes. length() counts UTF-16 units, so each common Chinese
                // character counts as one.
                if (nickname.length() >= 7) {
                    ToastUtils.show("昵称最多为6位！");
                } else {
                    // Rejects a name equal to any of the first four entries or containing any of
                    // the last six.
                    if (nickname.equals("星河官方福利") ||
                            nickname.equals("星河资讯") ||
                            nickname.equals("管理员") ||
                            nickname.equals("客服") ||
                            nickname.contains("客服") ||
                            nickname.contains("管理员") ||
                            nickname.contains("分析师") ||
                            nickname.contains("专家") ||
                            nickname.contains("掌上购") ||
                            nickname.contains("星河") ) {
                        ToastUtils.show("昵称被占用或者非法");
                    } else {
                        submitNickname();
                    }
                }

            }
        });

    }

    /**
     * Does nothing, and shows no message, when stored user info is missing or lacks a phone or a
     * user id. The loading view is shown over LinearLayout1 and is hidden again in both request
     * callbacks.
     */
    private void submitNickname() {
        HLUserInfoEntity userInfoEntityDefault = SharedPrefsUtil.getObject(this, "hluserinfo");
        if(userInfoEntityDefault!=null && !TextUtils.isEmpty(userInfoEntityDefault.getPhone())&& !TextUtils.isEmpty(userInfoEntityDefault.getUserId())){
            showLoading(R.id.LinearLayout1);
            JSONObject jobj = new JSONObject();
            try {
                jobj.put("platformUid", userInfoEntityDefault.getUserId());
                jobj.put("mobile", userInfoEntityDefault.getPhone());
                jobj.put("nickName", edit_username.getText().toString().trim());
                // The JSON text is encrypted before sending, so syncMemberInfo receives the
                // encrypted string rather than the object.
                String postData = RequestEncryptor.encrypt(jobj.toString());
                HttpManager.getInstance().getApi()
                        .syncMemberInfo(postData)
                        .compose(RxSchedulers.applySchedulers())
                        .subscribe(new ApiSubscriber<LocalUserInfo>() {
                            @Override
                            public void onSuccess(LocalUserInfo localUserInfo) {
                                hideLoading();
                                ToastUtils.show("修改成功");
                                // Updating both the in-memory session and the stored copy keeps
                                // later reads of either in step with the new nickname.
                                SessionManager.account.setLocalUserInfo(localUserInfo);
                                SharedPrefsUtil.put(ModifyUserNameActivity.this, "local_user_info", localUserInfo);
                                finish();

                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                hideLoading();
                                ToastUtils.show(msg);

                            }
                        });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);       //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
