package com.tj.zhijian.entity;

/**
 * Reply of a withdrawal; no member is read yet.
 */
public class WithdrawBean {
}
