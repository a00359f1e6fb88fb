/*
 * Plain data holder in which every field is a public String, so price, fee, hold_fee and flu_price
 * must be parsed before any arithmetic.
 */
package com.tj.zhijian.entity;

/**
 * One trade item of a product: price of a lot, fee, overnight fee and profit per point (cents).
 */
public class TradeQuota {

    public String id;
    public String price;
    public String fee;
    public String hold_fee;
    public String flu_price;
}
