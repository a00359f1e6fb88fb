/*
 * Plain holder with public fields: amount is an int, while end_time and status stay text.
 */
package com.tj.zhijian.entity;

/**
 * A coupon of the member's history: amount in cents, end time and status (unused, used or
 * expired).
 */
public class VouchersHistoryListBean {

    public int amount;
    public String end_time;
    public String status;
}
