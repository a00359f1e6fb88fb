package com.tj.zhijian.entity;

/**
 * A recharge order; no member is read yet.
 */
public class RechargeBean {
}
