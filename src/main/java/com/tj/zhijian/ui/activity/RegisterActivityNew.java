/*
 * Plugs the register call into PhonePasswordActivity: request serializes the form payload,
 * encrypts it with RequestEncryptor and passes it to the register API, and doneMessage posts event
 * 52 before returning the completion text.
 */
package com.tj.zhijian.ui.activity;

import com.app.commonlibrary.utils.EventUtil;
import com.tj.zhijian.R;
import com.tj.zhijian.crypto.RequestEncryptor;
import com.tj.zhijian.http.HttpManager;

import io.reactivex.Observable;

import org.json.JSONObject;

/**
 * Registers a new account with a phone and a password; the user then logs in with them, and the
 * home screen shows the register guide.
 */
public class RegisterActivityNew extends PhonePasswordActivity<Object> {

    @Override
    protected Observable<Object> request(JSONObject payload) {
        // The payload is sent as it is, with no extra keys added.
        return HttpManager.getInstance().getApi().register(RequestEncryptor.encrypt(payload.toString()));
    }

    @Override
    protected String doneMessage(Object reply) {
        // The home screen guides the new user to a first trade (event 52).
        EventUtil.post(52);
        return getString(R.string.s1_register_done);
    }
}
