/*
 * Every value is a string, including flag and lots, so callers parse or compare text. There are no
 * setters.
 */
package com.tj.zhijian.entity;

/**
 * Reply of a buy: open price, profit per point (cents), direction flag (0 up) and lots.
 */
public class PurchaseBean {

    private String openPrice;
    private String fluPrice;
    private String flag;
    private String quantity;

    public String getOpenPrice() {
        return openPrice;
    }

    public String getFluPrice() {
        return fluPrice;
    }

    public String getFlag() {
        return flag;
    }

    public String getQuantity() {
        return quantity;
    }
}
