/*
 * One private string exposed through a getter, with no setter.
 */
package com.tj.zhijian.entity;

/**
 * The one-time recharge activity shown in the buy popup.
 */
public class OnceFullBean {

    private String chargeActivity;

    public String getChargeActivity() {
        return chargeActivity;
    }
}
