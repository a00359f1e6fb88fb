/*
 * Lists the analytics events and derives each event's id from its constant's name, so renaming a
 * constant changes the id that is reported.
 */
package com.tj.zhijian.entity;

import java.util.Locale;

/**
 * The analytics events the app reports; the event id is the constant's name in lower case.
 */
public enum UmengEnum {
    DEAL_MARKET_PRODUCT_CLICK,
    DEAL_MARKET_RECHARGE,
    HOME_BANNER_CLICK,
    HOME_ONLINE_SERVICE,
    HOME_PRODUCT_CLICK,
    HOME_PRODUCT_DETAIL_BUY_DOWN,
    HOME_PRODUCT_DETAIL_BUY_DOWN_ERROR,
    HOME_PRODUCT_DETAIL_BUY_DOWN_SUCCESS,
    HOME_PRODUCT_DETAIL_BUY_UP,
    HOME_PRODUCT_DETAIL_BUY_UP_ERROR,
    HOME_PRODUCT_DETAIL_BUY_UP_SUCCESS,
    HOME_PRODUCT_DETAIL_HOLD_POSITION,
    HOME_PRODUCT_DETAIL_PERIOD,
    HOME_SCHOOL_ARTICLE_CLICK,
    HOME_SCHOOL_CLICK,
    LOGIN_ERROR,
    LOGIN_SUCCESS,
    REGISTER_SUCCESS_GUIDE_01,
    REGISTER_SUCCESS_GUIDE_04;

    /**
     * Locale.US keeps the lower-casing independent of the device language; for example,
     * LOGIN_SUCCESS gives login_success on every device.
     */
    public String getEventId() {
        return name().toLowerCase(Locale.US);
    }
}
