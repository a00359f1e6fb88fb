package com.tj.zhijian.entity;

/**
 * A recharge order: id, amount (yuan), channel, the payment page and its status ("unpaid" or
 * "paid").
 */
public class RechargeBean {

    public String orderId;
    public String amount;
    public String channel;
    public String payUrl;
    public String status;
}
