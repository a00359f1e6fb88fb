/*
 * The reply carries one token at the top level and another inside data, and both are read only
 * through getters. getData is null when the reply has no data part, so callers must check it
 * before reading the key.
 */
package com.tj.zhijian.entity;

/**
 * Reply of the login: the session token and key under data.
 */
public class LoginEntity {

    private String token;
    private DataBean data;

    public String getToken() {
        return token;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * The session token sent back as the cookie, and the secret key.
     */
    public static class DataBean {

        private String token;
        private String secret_access_key;

        public String getToken() {
            return token;
        }

        public String getSecret_access_key() {
            return secret_access_key;
        }
    }
}
