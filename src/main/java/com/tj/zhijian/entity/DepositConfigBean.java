package com.tj.zhijian.entity;

/**
 * Recharge configuration (amount options, channels); no member is read yet.
 */
public class DepositConfigBean {
}
