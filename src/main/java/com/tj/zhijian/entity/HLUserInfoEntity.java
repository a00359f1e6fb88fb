/*
 * Read-only to callers through getters, with no setters. Both this class and CouponsBean are
 * Serializable because Java serialization also writes every coupon in the list, and writing fails
 * if any element is not serializable.
 */
package com.tj.zhijian.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The trading account of the user: id, phone, balance and coupons; stored under "hluserinfo".
 */
public class HLUserInfoEntity implements Serializable {

    private String userId;
    private String phone;
    private String ballance;
    private List<CouponsBean> coupons;

    public String getUserId() {
        return userId;
    }

    public String getPhone() {
        return phone;
    }

    public String getBallance() {
        return ballance;
    }

    public List<CouponsBean> getCoupons() {
        return coupons;
    }

    /**
     * An unused coupon: its amount, id and end time.
     */
    public static class CouponsBean implements Serializable {

        /**
         * The coupon id and amount are ints, while the end time stays a string.
         */
        private int id;
        private int amount;
        private String end_time;

        public int getId() {
            return id;
        }

        public int getAmount() {
            return amount;
        }

        public String getEnd_time() {
            return end_time;
        }
    }
}
