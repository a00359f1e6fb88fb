package com.tj.zhijian.entity;

/**
 * The recharge activity; no member is read yet.
 */
public class RechargeMoneyOptionBean {
}
