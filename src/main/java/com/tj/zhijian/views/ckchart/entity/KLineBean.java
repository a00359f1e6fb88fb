/*
 * Raw prices of one candle; the moving averages use only close.
 */
package com.tj.zhijian.views.ckchart.entity;

/**
 * One candle of the K-line chart.
 */
public class KLineBean {

    public float open;
    public float close;
    public float high;
    public float low;

}
