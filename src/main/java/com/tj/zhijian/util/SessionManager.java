/*
 * Holds one process-wide mutable Account in a static field that any code can read or replace.
 * memberId starts as an empty text, while the other fields stay null until set.
 */
package com.tj.zhijian.util;

import com.tj.zhijian.entity.LocalUserInfo;

/**
 * The signed-in user's session.
 */
public class SessionManager {

    public static Account account = new Account();

    /**
     * The account of the session: member id, name and avatar from the member record, and the
     * login token and password.
     */
    public static class Account {

        public String memberId = "";
        public String userName;
        public String avatarUrl;
        public String token;
        public String password;

        public void setToken(String token) {
            this.token = token;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        /**
         * Only the three member fields change; token and password keep their values.
         */
        public void setLocalUserInfo(LocalUserInfo info) {
            memberId = info.id;
            userName = info.nickName;
            avatarUrl = info.avatarUrl;
        }
    }
}
