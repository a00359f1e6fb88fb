/*
 * Holds the list of open orders read from a reply. Each order pairs the server's fixed fields,
 * which have only getters, with three client-side fields that screens set and read back while
 * quotes move.
 */
package com.tj.zhijian.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The open orders of the user.
 */
public class TransactionHavedWarehouseEntity {

    /**
     * Can be null when the reply's data held no orders key, for example an empty object, so
     * callers check it before iterating.
     */
    private List<OrdersBean> orders;

    public List<OrdersBean> getOrders() {
        return orders;
    }

    /**
     * An open order: product id (type), open price, profit per point (cents), lots, direction
     * (flag 0 up). The floating profit, current price and checked state are set on the client.
     */
    public static class OrdersBean implements Serializable {

        private int id;
        private String order_no;
        private int type;
        /**
         * The open price arrives as text while flu_price and quantity are ints, so parse this
         * value before comparing it with mCurrentPrice.
         */
        private String open_price;
        private int flu_price;
        private int quantity;
        private int flag;
        /**
         * These boxed Floats start null and stay null until the client sets them, so unboxing one
         * before the first quote throws a NullPointerException.
         */
        private Float strQuoteChange;
        private Float mCurrentPrice;
        /**
         * This is false for every order built from a reply, and only setmHavedChecked changes it.
         */
        private boolean mHavedChecked;

        public int getId() {
            return id;
        }

        public String getOrder_no() {
            return order_no;
        }

        public int getType() {
            return type;
        }

        public String getOpen_price() {
            return open_price;
        }

        public int getFlu_price() {
            return flu_price;
        }

        public int getQuantity() {
            return quantity;
        }

        public int getFlag() {
            return flag;
        }

        public Float getStrQuoteChange() {
            return strQuoteChange;
        }

        public void setStrQuoteChange(Float strQuoteChange) {
            this.strQuoteChange = strQuoteChange;
        }

        public Float getmCurrentPrice() {
            return mCurrentPrice;
        }

        public void setmCurrentPrice(Float mCurrentPrice) {
            this.mCurrentPrice = mCurrentPrice;
        }

        public boolean ismHavedChecked() {
            return mHavedChecked;
        }

        public void setmHavedChecked(boolean mHavedChecked) {
            this.mHavedChecked = mHavedChecked;
        }
    }
}
