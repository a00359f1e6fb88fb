/*
 * Candle model the chart reads: KLineBean's prices plus a date label and three average fields, all
 * 0 until KLineCalculator.calculate fills them.
 */
package com.tj.zhijian.views.ckchart;

import com.tj.zhijian.views.ckchart.entity.KLineBean;

/**
 * One candle of the K-line chart: its date and prices, and the moving averages of the close that
 * {@link KLineCalculator} fills in (0 where fewer bars than the period exist).
 */
public class KLineEntity extends KLineBean {

    public String date;

    public float ma5;
    public float ma10;
    public float ma20;

}
