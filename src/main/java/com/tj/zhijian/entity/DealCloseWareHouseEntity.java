/*
 * Direction and lots are ints; the profit and the name stay strings for callers to parse.
 */
package com.tj.zhijian.entity;

/**
 * A closed position: direction flag (0 up), lots, the profit in cents and the product name.
 */
public class DealCloseWareHouseEntity {

    public int flag;
    public int quantity;
    public String close_profit;
    public String product_name;
}
