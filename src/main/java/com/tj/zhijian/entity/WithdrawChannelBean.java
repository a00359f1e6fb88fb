package com.tj.zhijian.entity;

/**
 * A withdrawal channel; no member is read yet.
 */
public class WithdrawChannelBean {
}
