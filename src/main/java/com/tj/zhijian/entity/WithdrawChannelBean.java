package com.tj.zhijian.entity;

/**
 * A withdrawal channel.
 */
public class WithdrawChannelBean {
}
