package com.tj.zhijian.entity;

/**
 * A used or expired coupon.
 */
public class VouchersHistoryListBean {

    public String status;
}
