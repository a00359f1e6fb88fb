/*
 * Shared screen for forms that send a phone number and a password; a subclass supplies the request
 * and the success message for its reply type T. The submit button shows the screen's title and
 * ignores fast repeated clicks, and submit checks the fields before building the payload. On
 * success the subclass's message is shown and the screen closes; on failure the back end's message
 * is shown and the screen stays open.
 */
package com.tj.zhijian.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.commonlibrary.utils.ClickUtil;
import com.app.commonlibrary.views.toast.ToastUtils;
import com.tj.zhijian.R;
import com.tj.zhijian.base.BaseActivity;
import com.tj.zhijian.http.support.ApiSubscriber;
import com.tj.zhijian.util.RxSchedulers;

import io.reactivex.Observable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the register and reset-password screens: a phone and a password, checked as the login
 * screen checks them.
 */
public abstract class PhonePasswordActivity<T> extends BaseActivity {

    private EditText phoneEdit;
    private EditText passwordEdit;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_password);
        phoneEdit = (EditText) findViewById(R.id.edit_phone);
        passwordEdit = (EditText) findViewById(R.id.edit_new_password);
        TextView submit = (TextView) findViewById(R.id.txt_submit);
        submit.setText(getTitle());
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickUtil.isFastClick()) {
                    submit();
                }
            }
        });
    }

    /** The call for this payload (phone under "mobile", and "password"). */
    protected abstract Observable<T> request(JSONObject payload) throws JSONException;

    /**
     * Called with the successful reply, and the returned text is shown just before the screen
     * finishes.
     */
    protected abstract String doneMessage(T reply);

    private void submit() {
        String phone = phoneEdit.getText().toString().trim();
        // The trimmed phone must be exactly 11 characters. For example, " 13800000000 " trims to
        // 11 and passes, while 10 characters stop here with a prompt.
        if (phone.length() != 11) {
            ToastUtils.show("请输入正确格式的手机号码");
            return;
        }
        // The password is taken as typed, without trimming, and only an empty one is refused.
        String password = passwordEdit.getText().toString();
        if (TextUtils.isEmpty(password)) {
            ToastUtils.show("请设置密码");
            return;
        }
        try {
            JSONObject payload = new JSONObject();
            payload.put("mobile", phone);
            payload.put("password", password);
            request(payload).compose(RxSchedulers.<T>applySchedulers()).subscribe(new ApiSubscriber<T>() {
                @Override
                public void onSuccess(T reply) {
                    ToastUtils.show(doneMessage(reply));
                    finish();
                }

                @Override
                public void onFailure(int code, String msg) {
                    ToastUtils.show(msg);
                }
            });
        } catch (JSONException e) {
            // On a JSON error nothing is sent and the user sees no message.
            e.printStackTrace();
        }
    }
}
