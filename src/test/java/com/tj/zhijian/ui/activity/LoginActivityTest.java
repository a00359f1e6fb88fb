/*
 * Drives LoginActivity. A good login must store the token, user info and member info, fill
 * SessionManager.account, post event 38 on the EventBus and finish. Bad input must be refused
 * before any request is sent, and a wrong password must leave the stored token blank. Events
 * records bus codes only between register and unregister; the second test also covers the clear
 * icon, the password toggle and the lost-password link.
 */
package com.tj.zhijian.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import com.tj.zhijian.R;
import com.tj.zhijian.config.ProductState;
import com.tj.zhijian.entity.HLUserInfoEntity;
import com.tj.zhijian.entity.LocalUserInfo;
import com.tj.zhijian.ui.StandInScreen;
import com.tj.zhijian.util.SessionManager;
import com.tj.zhijian.util.tools.SharedPrefsUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class LoginActivityTest extends StandInScreen {

    /** Records the codes of the events posted on the bus. */
    public static class Events {
        /**
         * Filled by onEvent and read only after unregister, once the login chain has finished.
         */
        final List<Integer> codes = new ArrayList<>();

        @Subscribe
        public void onEvent(Bundle bundle) {
            // Every posted Bundle is recorded by its event_bus_code; a Bundle without that key
            // adds 0, the default of getInt.
            codes.add(bundle.getInt("event_bus_code"));
        }
    }

    @Test
    public void aGoodLoginRunsTheWholeChainAndCloses() throws Exception {
        Events events = new Events();
        EventBus.getDefault().register(events);
        final LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.edit_mobile, "13800138000");
        type(login, R.id.edit_password, "123456");
        // With both fields filled the button is enabled; the second test shows it disabled when
        // the password is empty.
        assertTrue(login.findViewById(R.id.txt_login).isEnabled());
        tap(login.findViewById(R.id.txt_login));

        // isFinishing alone does not prove that is_recharge has been written, so the wait covers
        // both before the stored values are checked.
        await(() -> login.isFinishing() && !SharedPrefsUtil.getValue(app(), "is_recharge", "").isEmpty());
        EventBus.getDefault().unregister(events);
        assertEquals("登录成功", toast());
        assertTrue(events.codes.contains(38));
        assertFalse(SharedPrefsUtil.getValue(app(), "app_cookies", "").isEmpty());
        assertEquals("13800138000", SharedPrefsUtil.<HLUserInfoEntity>getObject(app(), "hluserinfo").getPhone());
        assertEquals("10001", SharedPrefsUtil.<LocalUserInfo>getObject(app(), "local_user_info").id);
        assertEquals("10001", SessionManager.account.memberId);
        assertEquals("123456", SessionManager.account.password);
        // The seeded user has profit and loss records but no recharge record.
        assertEquals(ProductState.notRechargedKey, SharedPrefsUtil.getValue(app(), "is_recharge", ""));
    }

    @Test
    public void localChecksSendNothingAndAWrongPasswordStoresNoToken() throws Exception {
        // Seeded so the test can show whether any login request ran during the local checks.
        SharedPrefsUtil.put(app(), "app_cookies", "earlier");
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        View loginButton = login.findViewById(R.id.txt_login);
        // Ten digits, one short of a phone number, so the format check refuses it.
        type(login, R.id.edit_mobile, "1380013800");
        type(login, R.id.edit_password, "123456");
        tap(loginButton);
        assertEquals("请输入正确格式的手机号码", toast());
        type(login, R.id.edit_mobile, "13800138000");
        // The empty password disables the button, but performClick still runs the click handler,
        // which shows the set-password toast.
        type(login, R.id.edit_password, "");
        assertFalse(loginButton.isEnabled());
        tap(loginButton);
        assertEquals("请设置密码", toast());
        // A request would have blanked the stored token first.
        assertEquals("earlier", SharedPrefsUtil.getValue(app(), "app_cookies", ""));

        type(login, R.id.edit_password, "000000");
        tap(loginButton);
        // The server refuses this password; the screen stays open, so the wait is on the toast.
        await(() -> "账号或密码错误".equals(toast()));
        // Blank rather than "earlier": the request cleared the token, and the failed login stored
        // no new one.
        assertEquals("", SharedPrefsUtil.getValue(app(), "app_cookies", ""));
        assertFalse(login.isFinishing());

        // The clear icon and the show/hide toggle follow the fields.
        View clear = login.findViewById(R.id.image_cancel);
        // The clear icon shows while the phone field has text and is GONE once the field is
        // cleared.
        assertEquals(View.VISIBLE, clear.getVisibility());
        tap(login.findViewById(R.id.checkbox_textview_hide_show));
        // After the toggle the password field no longer uses PasswordTransformationMethod, so the
        // password shows as plain text.
        assertFalse(((EditText) login.findViewById(R.id.edit_password)).getTransformationMethod() instanceof PasswordTransformationMethod);
        tap(clear);
        assertEquals("", ((EditText) login.findViewById(R.id.edit_mobile)).getText().toString());
        assertEquals(View.GONE, clear.getVisibility());
        tap(login.findViewById(R.id.txt_lost_password));
        assertEquals(16, shadowOf(login).getNextStartedActivity().getIntExtra("reset_pwd", 0));
    }
}
