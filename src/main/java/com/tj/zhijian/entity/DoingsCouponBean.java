/*
 * Read-only to callers: one private field exposed through a getter.
 */
package com.tj.zhijian.entity;

/**
 * Reply of the coupon check: the coupon that can be used now.
 */
public class DoingsCouponBean {

    private String couponId;

    public String getCouponId() {
        return couponId;
    }
}
