/*
 * Runs a phone-and-password sign-in screen and a chain of requests that ends by closing it. Text
 * watchers tie the login button to both fields and show the clear icon and the visibility toggle
 * only while their field has text. Clicks go through onClick. A valid submission blanks the stored
 * token and key and posts an encrypted login request. A good reply stores the new credentials and
 * starts the recharge-state and user-info requests. User info feeds a member sync, which records
 * the session, posts event 38 and finishes; the same event arriving here also closes the screen.
 */
package com.tj.zhijian.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.commonlibrary.utils.ClickUtil;
import com.app.commonlibrary.utils.EventUtil;
import com.app.commonlibrary.utils.statusbar.StatusBarUtil;
import com.app.commonlibrary.views.toast.ToastUtils;
import com.app.commonlibrary.views.titlebar.TitleBar;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.qiyukf.unicorn.api.UICustomization;
import com.tj.zhijian.R;
import com.tj.zhijian.base.BaseActivity;
import com.tj.zhijian.config.AppConfig;
import com.tj.zhijian.config.ProductState;
import com.tj.zhijian.crypto.RequestEncryptor;
import com.tj.zhijian.entity.FundDetailBean;
import com.tj.zhijian.entity.HLUserInfoEntity;
import com.tj.zhijian.entity.LocalUserInfo;
import com.tj.zhijian.entity.LoginEntity;
import com.tj.zhijian.entity.UmengEnum;
import com.tj.zhijian.http.HttpManager;
import com.tj.zhijian.http.support.ApiSubscriber;
import com.tj.zhijian.listener.ButtonEnableWatcher;
import com.tj.zhijian.receiver.PushReceiverManager;
import com.tj.zhijian.util.LogUtil;
import com.tj.zhijian.util.RxSchedulers;
import com.tj.zhijian.util.SessionManager;
import com.tj.zhijian.util.tools.AppUtils;
import com.tj.zhijian.util.tools.SharedPrefsUtil;
import com.tj.zhijian.util.tools.UmengEventLogger;
import com.tj.zhijian.views.ScrollRelativeLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

    /**
     * The bound fields are filled by LoginActivity_ViewBinding during ButterKnife.bind and stay
     * null before that call.
     */
    @BindView(R.id.edit_mobile)
    EditText mEdtMobile;
    @BindView(R.id.edit_password)
    EditText mEdtPassWord;
    @BindView(R.id.txt_login)
    TextView mTxtLogin;
    @BindView(R.id.txt_lost_password)
    TextView mTxtLostPassWord;
    @BindView(R.id.image_cancel)
    ImageView imageCancel;
    @BindView(R.id.checkbox_textview_hide_show)
    CheckBox mCheckBoxTextViewHideShow;

    @BindView(R.id.root)
    ScrollRelativeLayout scrollRelativeLayout;
    @BindView(R.id.titlebar)
    TitleBar titlebar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Binding must come after setContentView and before the listener setup below, because
        // every following line dereferences a bound view.
        ButterKnife.bind(this);
        // One watcher per field, each given the login button and the other field, so typing in
        // either field makes the button state be judged again.
        mEdtMobile.addTextChangedListener(new ButtonEnableWatcher(mTxtLogin, mEdtMobile, new EditText[]{mEdtPassWord}));
        mEdtPassWord.addTextChangedListener(new ButtonEnableWatcher(mTxtLogin, mEdtPassWord, new EditText[]{mEdtMobile}));
        mEdtMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A tap on image_cancel empties the mobile field through onClick; that fires this
                // watcher again with length 0 and hides the icon.
                if (s.length() > 0) {
                    imageCancel.setVisibility(View.VISIBLE);
                } else {
                    imageCancel.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mCheckBoxTextViewHideShow.setOnCheckedChangeListener(new CompoundButton
                .OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Reports the toggle to GrowingIO's tracking agent before the app's own handling
                // runs.
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                // Checked shows the password as plain text, unchecked masks it. Changing the
                // transformation moves the cursor, so it is put back at the end. The trimmed
                // length is used, so with trailing spaces the cursor stops before them.
                if (isChecked) {
                    mEdtPassWord.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mEdtPassWord.setSelection(mEdtPassWord.getText().toString().trim().length());
                } else {
                    mEdtPassWord.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mEdtPassWord.setSelection(mEdtPassWord.getText().toString().trim().length());
                }
            }
        });

        mEdtPassWord.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The show/hide toggle is only offered while there is a password to show.
                mCheckBoxTextViewHideShow.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        titlebar.setBackground(R.color.white);
        StatusBarUtil.setLightMode(true, this);
        scrollRelativeLayout.setAnchor(mTxtLogin);
    }

    @Override
    public void onEventReceived(int flag, Bundle bundle) {
        super.onEventReceived(flag, bundle);
        // Other flags get only the superclass handling.
        switch (flag) {
            // login finished
            case 38:
                finish();
                break;
        }
    }

    @OnClick({R.id.txt_registered, R.id.image_cancel, R.id.txt_login, R.id.txt_lost_password, R.id.ly_online_service})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_lost_password:
                // The fast-click check guards only the actions that open screens or send requests;
                // clearing the field and opening online service are not guarded.
                if (!ClickUtil.isFastClick()) {
                    Intent intent = new Intent(this, ResetPwdActivityNew.class);
                    intent.putExtra("reset_pwd", 16);
                    startActivity(intent);
                }
                break;
            case R.id.image_cancel:
                mEdtMobile.setText("");
                break;
            case R.id.txt_login:
                if (!ClickUtil.isFastClick()) {
                    attemptLogin(view.getContext());
                }
                break;
            case R.id.txt_registered:
                if (!ClickUtil.isFastClick()) {
                    Intent intent = new Intent(view.getContext(), RegisterActivityNew.class);
                    startActivity(intent);
                }
                break;

            case R.id.ly_online_service:
                AppUtils.openOnlineService(this);
                break;
        }
    }

    /**
     * The phone number must be exactly 11 characters after trimming, so "138 0013 8000" with inner
     * spaces (13 characters) is rejected. The password is not trimmed, so a password of only
     * spaces passes the empty check.
     */
    private void attemptLogin(Context context) {
        String phoneNumber = mEdtMobile.getText().toString().trim();
        if (phoneNumber.length() != 11) {
            ToastUtils.show("请输入正确格式的手机号码");
            return;
        }
        final String password = mEdtPassWord.getText().toString();
        if (TextUtils.isEmpty(password)) {
            ToastUtils.show("请设置密码");
            return;
        }
        login(phoneNumber, password);
    }

    public void login(final String mobile, final String password) {
        // The stored token and secret key are blanked before the request, so after any failed
        // attempt both stay empty.
        SharedPrefsUtil.put(this, "app_cookies", "");
        SharedPrefsUtil.put(this, "app_secret_access_key", "");
        // The body holds the mobile number as userid, the channel, the version name, an extra
        // object with the IMEI, and the password. The whole JSON text is encrypted by
        // RequestEncryptor and sent as one string.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userid", mobile);
            jsonObject.put("channel", AppUtils.getChannel(this));
            jsonObject.put("appVersion", AppUtils.getVersionName(this));
            JSONObject extra = new JSONObject();
            extra.put("imeiCode", AppUtils.getImei(this));
            jsonObject.put("extra", extra);
            jsonObject.put("password", password);
            String requestStr = RequestEncryptor.encrypt(jsonObject.toString());
            HttpManager.getInstance().getApi().login(requestStr).compose(RxSchedulers.applySchedulers())
                    .subscribe(new ApiSubscriber<LoginEntity>() {
                        @Override
                        public void onSuccess(LoginEntity entity) {
                            // Success needs a non-empty token inside data. Otherwise the reply is
                            // ignored with no toast, and the screen stays open with the blanked
                            // credentials.
                            if (null != entity && !TextUtils.isEmpty(entity.getData().getToken())) {
                                SharedPrefsUtil.put(LoginActivity.this, "app_cookies",
                                        entity.getData().getToken());
                                SharedPrefsUtil.put(LoginActivity.this, "app_secret_access_key",
                                        entity.getData().getSecret_access_key());
                                LogUtil.debug("成功");
                                // Two tokens are kept apart: the one inside data goes to prefs as
                                // app_cookies, while the top-level token goes to the session
                                // account only when non-empty.
                                if (!TextUtils.isEmpty(entity.getToken())) {
                                    SessionManager.account.setToken(entity.getToken());
                                }
                                SessionManager.account.setPassword(password);
                                // Clears the transaction flag so the new session starts with no
                                // transaction recorded.
                                SharedPrefsUtil.put(LoginActivity.this, "is_haved_transaction", false);

                                // These two calls run independently and may finish in either
                                // order. Only fetchUserInfo leads on to finishing the screen.
                                fetchRechargeState();
                                fetchUserInfo();
                            }
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            // Only the server's message is shown; the credentials blanked at the
                            // start stay empty.
                            ToastUtils.show(msg);
                        }
                    });
        } catch (JSONException e) {
            // A JSONException can only come from building the body; it is logged, no request is
            // sent and the user sees nothing.
            e.printStackTrace();
        }
    }

    // Stores whether the user has any fund records (recharged) or not
    private void fetchRechargeState() {

        // Asks for the first page (page 0, five rows, type 0). A non-empty list marks the user as
        // recharged; a null or empty list, or a failed request, marks the user as not recharged.
        com.alibaba.fastjson.JSONObject paramsJSONObject = new com.alibaba.fastjson.JSONObject();
        paramsJSONObject.put("page", 0);
        paramsJSONObject.put("page_size", 5);
        paramsJSONObject.put("type", 0);

        HttpManager.getInstance().getApi().getFundOrders(RequestEncryptor.encrypt(paramsJSONObject.toString()))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ApiSubscriber<List<FundDetailBean>>() {
                    @Override
                    public void onSuccess(List<FundDetailBean> fundDetailBeens) {
                        if (null != fundDetailBeens && fundDetailBeens.size() > 0) {
                            SharedPrefsUtil.put(LoginActivity.this, "is_recharge", ProductState.rechargedKey);
                        } else {
                            SharedPrefsUtil.put(LoginActivity.this, "is_recharge", ProductState.notRechargedKey);

                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        SharedPrefsUtil.put(LoginActivity.this, "is_recharge", ProductState.notRechargedKey);

                    }
                });

    }

    /**
     * Caches the user info under hluserinfo and passes it on to fetchLocalUserInfo. A null reply
     * silently stops the chain. A failure shows the message and leaves the screen open, although
     * the login credentials are already stored.
     */
    private void fetchUserInfo() {
        HttpManager.getInstance().getApi().getUserInfo().compose(RxSchedulers.applySchedulers()).subscribe(new ApiSubscriber<HLUserInfoEntity>() {

            @Override
            public void onSuccess(HLUserInfoEntity entity) {
                if (entity != null) {
                    SharedPrefsUtil.put(LoginActivity.this, "hluserinfo", entity);
                    fetchLocalUserInfo(entity);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtils.show(msg);
            }
        });
    }

    // 请求本地用户信息
    private void fetchLocalUserInfo(final HLUserInfoEntity entity) {
        // The sync request sends the platform user id and phone taken from the cached user info.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("platformUid", entity.getUserId());
            jsonObject.put("mobile", entity.getPhone());
            String requestStr = RequestEncryptor.encrypt(jsonObject.toString());
            HttpManager.getInstance().getApi().syncMemberInfo(requestStr)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new ApiSubscriber<LocalUserInfo>() {

                        @Override
                        public void onSuccess(LocalUserInfo info) {
                            // A non-null reply is the only path that completes login, in this
                            // order: analytics user id, session account, prefs, push login, chat
                            // styling, event 38, toast, analytics event, finish. A null reply ends
                            // with no message and the screen open.
                            if (null != info) {
                                if (!TextUtils.isEmpty(info.getId())) {
                                    GrowingIO.getInstance().setUserId(info.getId());
                                }
                                SessionManager.account.setLocalUserInfo(info);
                                SharedPrefsUtil.put(LoginActivity.this, "local_user_info", info);
                                PushReceiverManager.getInstance().onLogin();
                                // The chat UI options are rebuilt on each login, so the right-hand
                                // avatar reflects the account's avatarUrl at this moment.
                                AppConfig.ysfOptions.uiCustomization = buildUiCustomization();
                                EventUtil.post(38);
                                ToastUtils.show("登录成功");
                                UmengEventLogger.onEvent(LoginActivity.this, UmengEnum.LOGIN_SUCCESS);
                                finish();
                            }
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            // The error is logged and shown, but the token, key and user info
                            // stored by the earlier steps stay in prefs.
                            UmengEventLogger.onEvent(LoginActivity.this, UmengEnum.LOGIN_ERROR);
                            ToastUtils.show("登录失败");
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng pairs onResume with onPause to measure how long this screen is in front.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Builds the style of the online-service chat screen. The colours are ARGB literals. The left
     * avatar is a fixed resource URI made from the package name and a numeric id. The right avatar
     * is the account's avatarUrl when it is non-empty, otherwise another fixed resource URI.
     */
    private UICustomization buildUiCustomization() {
        UICustomization customization = new UICustomization();
        customization.titleBarStyle = 0;
        customization.titleCenter = true;
        customization.topTipBarBackgroundColor = 0xFFDCF2F5;
        customization.topTipBarTextColor = 0xFF4E97D9;
        customization.leftAvatar = "android.resource://" + getPackageName() + "/2130837805";
        if (!TextUtils.isEmpty(SessionManager.account.avatarUrl)) {
            customization.rightAvatar = SessionManager.account.avatarUrl;
        } else {
            customization.rightAvatar = "android.resource://" + getPackageName() + "/2130837915";
        }
        customization.msgItemBackgroundLeft = R.drawable.ic_receive_msg;
        customization.msgItemBackgroundRight = R.drawable.ic_send_msg;
        customization.textMsgColorLeft = this.getResources().getColor(R.color.color_494A4B);
        customization.textMsgColorRight = this.getResources().getColor(R.color.color_323232);
        customization.audioMsgAnimationLeft = R.drawable.my_audio_animation_list_left;
        customization.audioMsgAnimationRight = R.drawable.my_audio_animation_list_right;
        customization.tipsTextColor = 0xFF76838F;
        customization.buttonBackgroundColorList = R.color.my_button_color_state_list;
        return customization;
    }

}
