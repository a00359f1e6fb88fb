package com.tj.zhijian.entity;

/**
 * Reply of the send-message call; no member is read yet.
 */
public class Account {
}
