/*
 * Serializable, so it can be stored whole. getId returns the same public id field.
 */
package com.tj.zhijian.entity;

import java.io.Serializable;

/**
 * The member record of the user (id, nickname, avatar); stored under "local_user_info".
 */
public class LocalUserInfo implements Serializable {

    public String id;
    public String nickName;
    public String avatarUrl;

    public String getId() {
        return id;
    }
}
