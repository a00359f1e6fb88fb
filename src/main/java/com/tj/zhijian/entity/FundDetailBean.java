package com.tj.zhijian.entity;

/**
 * One fund record of the member: its kind (0 recharge, 5 profit, 6 loss), amount in yuan, time and
 * remark.
 */
public class FundDetailBean {

    public int id;
    public int type;
    public String amount;
    public String createTime;
    public String remark;
}
