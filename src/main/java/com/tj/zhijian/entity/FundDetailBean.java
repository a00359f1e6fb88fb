/*
 * Three public strings with no logic; callers must parse the amount.
 */
package com.tj.zhijian.entity;

/**
 * One fund record of the member: its amount in yuan, time and remark.
 */
public class FundDetailBean {

    public String amount;
    public String createTime;
    public String remark;
}
