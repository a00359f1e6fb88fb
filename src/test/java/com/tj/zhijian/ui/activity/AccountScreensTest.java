/*
 * Fills in and submits the phone and new-password form that RegisterActivityNew and
 * ResetPwdActivityNew share, through submit. After each submission it checks the toast and then
 * calls StandInServer.login with the new credentials. Registering a phone that is already known
 * must leave the screen open with a refusal toast.
 */
package com.tj.zhijian.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;

import com.tj.zhijian.R;
import com.tj.zhijian.ui.StandInScreen;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AccountScreensTest extends StandInScreen {

    @Test
    public void registersANewPhoneAndRefusesAKnownOne() throws Exception {
        final Activity register = submit(Robolectric.setupActivity(RegisterActivityNew.class), "13700000009", "abc123");
        await(register::isFinishing);
        assertEquals("注册成功，请登录", toast());
        server.login("13700000009", "abc123");

        final Activity again = submit(Robolectric.setupActivity(RegisterActivityNew.class), "13800138000", "abc123");
        // The screen stays open on refusal, so the toast is the only sign to wait for.
        await(() -> "该手机号已注册".equals(toast()));
        assertFalse(again.isFinishing());
    }

    @Test
    public void resetsTheLostPasswordOfTheGivenPhone() throws Exception {
        // 16 is the reset_pwd extra that LoginActivity sends when its lost-password link is
        // tapped, as LoginActivityTest checks.
        Intent intent = new Intent(app(), ResetPwdActivityNew.class).putExtra("reset_pwd", 16);
        final Activity reset = Robolectric.buildActivity(ResetPwdActivityNew.class, intent).setup().get();
        submit(reset, "13900000002", "newpass");
        await(reset::isFinishing);
        assertEquals("13900000002 的密码已重置，请用新密码登录", toast());
        server.login("13900000002", "newpass");
    }

    private static Activity submit(Activity screen, String phone, String password) {
        type(screen, R.id.edit_phone, phone);
        type(screen, R.id.edit_new_password, password);
        tap(screen.findViewById(R.id.txt_submit));
        return screen;
    }
}
