/*
 * Two public strings read directly, with no logic.
 */
package com.tj.zhijian.entity;

/**
 * The recharge activity: its title and the page that describes it.
 */
public class RechargeMoneyOptionBean {

    public String title;
    public String link;
}
