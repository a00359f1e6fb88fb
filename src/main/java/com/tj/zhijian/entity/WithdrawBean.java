package com.tj.zhijian.entity;

/**
 * Reply of a withdrawal.
 */
public class WithdrawBean {
}
