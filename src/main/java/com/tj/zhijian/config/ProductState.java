/*
 * Process-wide static fields that screens read and write directly, with no locking. All of them
 * start as null or false until set.
 */
package com.tj.zhijian.config;

import com.tj.zhijian.entity.ETListResultEntity;
import com.tj.zhijian.entity.ProductPrice;

/**
 * Shared market state: the product list, the latest and previous quotes, and the flags that steer
 * the buy and recharge flows.
 */
public class ProductState {

    public static ETListResultEntity etListResult;
    public static ProductPrice selectedPrice;
    public static ProductPrice comparePrice;
    public static String yesterdayClosePrice;
    public static boolean hasPendingRecharge;
    public static boolean isRechargeChecked;
    public static boolean isNetworkAvailable;

    /** Values stored under "is_recharge": the user has fund records, or has none. */
    public static String rechargedKey = "recharged";
    public static String notRechargedKey = "not_recharged";

    /** The experience-coupon amount in cents (10 yuan), equal to the price of one trade item. */
    public static int experienceCouponAmount = 1000;

    /** Products 12, 13 and 14 trade in whole numbers; the others in tenths. */
    public static boolean isSpecialCategory(String productId) {
        // A null id matches none of the three, so the result is false.
        return "12".equals(productId) || "13".equals(productId) || "14".equals(productId);
    }

    /** The product's group name: its name without a bracketed part. */
    public static String toProductGroupName(String name) {
        // Drops any spaces before the first half-width or full-width opening bracket, and
        // everything from that bracket on: "Silver (1kg)" becomes "Silver". A null name gives an
        // empty string.
        return name == null ? "" : name.replaceAll("\\s*[(（].*$", "");
    }
}
