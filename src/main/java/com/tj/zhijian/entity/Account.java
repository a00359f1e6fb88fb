package com.tj.zhijian.entity;

/**
 * Reply of the send-message call.
 */
public class Account {
}
