package com.tj.zhijian.views.ckchart;

/**
 * One candle of the K-line chart: its date and prices, and the moving averages of the close that
 * {@link KLineCalculator} fills in (0 where fewer bars than the period exist).
 */
public class KLineEntity {

    public String date;
    public float open;
    public float close;
    public float low;
    public float high;

    public float ma5;
    public float ma10;
    public float ma20;

}
