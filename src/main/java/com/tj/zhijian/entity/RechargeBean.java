/*
 * Two public strings; the status is compared as text.
 */
package com.tj.zhijian.entity;

/**
 * A recharge order: its payment page and its status ("unpaid" or "paid").
 */
public class RechargeBean {

    public String payUrl;
    public String status;
}
