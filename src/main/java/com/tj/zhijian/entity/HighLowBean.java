/*
 * Two private strings with getters; callers parse them if they need numbers.
 */
package com.tj.zhijian.entity;

/**
 * The share of buyers up (high) and down (low) of a product, as shown.
 */
public class HighLowBean {

    private String high;
    private String low;

    public String getHigh() {
        return high;
    }

    public String getLow() {
        return low;
    }
}
