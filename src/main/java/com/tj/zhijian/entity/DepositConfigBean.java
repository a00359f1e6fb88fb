/*
 * The lists have no initializer, so they are null until set. ChannelBean is static, so it exists
 * without an outer instance.
 */
package com.tj.zhijian.entity;

import java.util.List;

/**
 * Recharge configuration: amount options and the lowest amount (yuan), the payment channels, the
 * instructions and the member's saved bank card.
 */
public class DepositConfigBean {

    public List<String> amounts;
    public String minAmount;
    public List<ChannelBean> channels;
    public String instructions;
    public String bankCard;

    /** A payment channel. */
    public static class ChannelBean {

        public String id;
        public String name;
    }
}
