/*
 * Holds one point of the minute chart; price stays as text and is parsed on each read.
 */
package com.tj.zhijian.ui.trade.minute_hour.entity;

/**
 * One minute of the timeline: time, price, change against yesterday's close, running total and
 * average price.
 */
public class MinuteHourBean {

    public String time;
    public String price;
    public double percent;
    public double total;
    public double average;

    /**
     * A null price throws NullPointerException, and non-numeric text throws NumberFormatException.
     */
    public double getPrice() {
        return Double.parseDouble(price);
    }
}
