package com.tj.zhijian.entity;

/**
 * A bank card of the member as the back end lists and adds it.
 */
public class AddBankCard {

    public String id;
    public String name;
    public String bankName;
    public String cardNo;
}
