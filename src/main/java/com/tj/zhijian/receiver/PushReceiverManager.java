package com.tj.zhijian.receiver;

import com.tj.zhijian.util.LogUtil;
import com.tj.zhijian.util.SessionManager;

/**
 * Ties push messages to the signed-in member. The push service is not part of this build, so a
 * login only names the member it would be tied to.
 */
public class PushReceiverManager {

    private static final PushReceiverManager INSTANCE = new PushReceiverManager();

    public static PushReceiverManager getInstance() {
        return INSTANCE;
    }

    public void onLogin() {
        LogUtil.debug("push alias " + SessionManager.account.memberId);
    }
}
