/*
 * Single eager instance whose onLogin writes the member id to the debug log.
 */
package com.tj.zhijian.receiver;

import com.tj.zhijian.util.LogUtil;
import com.tj.zhijian.util.SessionManager;

/**
 * Ties push messages to the signed-in member: a login logs the member's alias.
 */
public class PushReceiverManager {

    private static PushReceiverManager instance = new PushReceiverManager();

    public static PushReceiverManager getInstance() {
        return instance;
    }

    public void onLogin() {
        // Dereferences SessionManager.account, so it must be called only after account holds the
        // signed-in member.
        LogUtil.debug("push alias " + SessionManager.account.memberId);
    }
}
