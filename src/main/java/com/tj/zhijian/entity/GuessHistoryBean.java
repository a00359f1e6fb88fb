/*
 * All fields are strings, so the side and the points are compared or parsed as text.
 */
package com.tj.zhijian.entity;

/**
 * One past guess of the member: the event, the side ("0" bullish, "1" bearish), the outcome, the
 * points won and when it was made.
 */
public class GuessHistoryBean {

    public String title;
    public String guessStatus;
    public String result;
    public String points;
    public String createTime;
}
