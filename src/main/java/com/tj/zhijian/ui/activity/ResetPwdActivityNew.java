/*
 * Supplies the password-reset call to PhonePasswordActivity: it adds the opener's type to the
 * encrypted payload and names the phone from the reply in the done message.
 */
package com.tj.zhijian.ui.activity;

import com.tj.zhijian.R;
import com.tj.zhijian.crypto.RequestEncryptor;
import com.tj.zhijian.entity.ResetPwdBean;
import com.tj.zhijian.http.HttpManager;

import io.reactivex.Observable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sets a new password for a registered phone. The opener's "reset_pwd" code (16 from the login
 * screen) goes with the request as its type.
 */
public class ResetPwdActivityNew extends PhonePasswordActivity<ResetPwdBean> {

    @Override
    protected Observable<ResetPwdBean> request(JSONObject payload) throws JSONException {
        // A missing extra sends type 0.
        payload.put("type", getIntent().getIntExtra("reset_pwd", 0));
        return HttpManager.getInstance().getApi().forgotPassword(RequestEncryptor.encrypt(payload.toString()));
    }

    @Override
    protected String doneMessage(ResetPwdBean reply) {
        // The reply's mobile fills the string's format argument, so the text shows the number the
        // server reset.
        return getString(R.string.s1_reset_done, reply.mobile);
    }
}
