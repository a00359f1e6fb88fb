/*
 * Checks what SharedPrefsUtil stores and what reads it back. An HLUserInfoEntity parsed with Gson
 * comes back under "hluserinfo", and AppUtils.isUserLoggedIn follows whether "app_cookies" holds a
 * non-empty token. ApplicationEntrance.onCreate copies a stored "local_user_info" into
 * SessionManager.account only when such a token is present.
 */
package com.tj.zhijian.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.Gson;
import com.tj.zhijian.ApplicationEntrance;
import com.tj.zhijian.entity.LocalUserInfo;
import com.tj.zhijian.entity.HLUserInfoEntity;
import com.tj.zhijian.util.tools.AppUtils;
import com.tj.zhijian.util.tools.SharedPrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SessionStoreTest {

    /**
     * The Robolectric application, which the last test casts to ApplicationEntrance; its
     * preferences start empty in each test, which the first null and false checks rely on.
     */
    private Context context = RuntimeEnvironment.getApplication();

    @Test
    public void userInfoIsReadBackUnderItsKey() {
        assertNull(SharedPrefsUtil.getObject(context, "hluserinfo"));
        // The keys, "ballance" included, are the ones the getters below read back.
        HLUserInfoEntity info = new Gson().fromJson("{\"userId\":\"7\",\"phone\":\"13800000000\",\"ballance\":\"88.5\","
                + "\"coupons\":[{\"id\":3,\"amount\":10,\"end_time\":\"2030-01-01\"}]}", HLUserInfoEntity.class);
        SharedPrefsUtil.put(context, "hluserinfo", info);
        HLUserInfoEntity read = SharedPrefsUtil.getObject(context, "hluserinfo");
        assertEquals("13800000000", read.getPhone());
        assertEquals("88.5", read.getBallance());
        // amount and id were JSON numbers and come back as ints 10 and 3.
        assertEquals(10, read.getCoupons().get(0).getAmount());
        assertEquals(3, read.getCoupons().get(0).getId());
    }

    @Test
    public void loggedInOnlyWhileATokenIsStored() {
        assertFalse(AppUtils.isUserLoggedIn(context));
        SharedPrefsUtil.put(context, "app_cookies", "token-1");
        assertTrue(AppUtils.isUserLoggedIn(context));
        // An empty token counts as logged out, just as no token does.
        SharedPrefsUtil.put(context, "app_cookies", "");
        assertFalse(AppUtils.isUserLoggedIn(context));
    }

    @Test
    public void aStoredLoginFillsTheSessionAtStart() {
        LocalUserInfo info = new Gson().fromJson("{\"id\":\"10001\",\"nickName\":\"老王\"}", LocalUserInfo.class);
        SharedPrefsUtil.put(context, "local_user_info", info);
        // A fresh static Account, so memberId starts at its default rather than a value left by
        // another test.
        SessionManager.account = new SessionManager.Account();
        ((ApplicationEntrance) context).onCreate();
        // With no token, the stored info is not copied and memberId stays "".
        assertEquals("", SessionManager.account.memberId);

        SharedPrefsUtil.put(context, "app_cookies", "token-1");
        ((ApplicationEntrance) context).onCreate();
        assertEquals("10001", SessionManager.account.memberId);
        assertEquals("老王", SessionManager.account.userName);
    }
}
