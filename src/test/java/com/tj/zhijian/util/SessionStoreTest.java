package com.tj.zhijian.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.google.gson.Gson;
import com.tj.zhijian.ApplicationEntrance;
import com.tj.zhijian.entity.LocalUserInfo;
import com.tj.zhijian.util.tools.SharedPrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SessionStoreTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aStoredLoginFillsTheSessionAtStart() {
        LocalUserInfo info = new Gson().fromJson("{\"id\":\"10001\",\"nickName\":\"老王\"}", LocalUserInfo.class);
        SharedPrefsUtil.put(context, "local_user_info", info);
        SessionManager.account = new SessionManager.Account();
        ((ApplicationEntrance) context).onCreate();
        assertEquals("", SessionManager.account.memberId);

        SharedPrefsUtil.put(context, "app_cookies", "token-1");
        ((ApplicationEntrance) context).onCreate();
        assertEquals("10001", SessionManager.account.memberId);
        assertEquals("老王", SessionManager.account.userName);
    }
}
