/*
 * Holds one public field with no logic, read and written directly.
 */
package com.tj.zhijian.entity;

/**
 * A bank card of the member as the back end lists and adds it: its number.
 */
public class AddBankCard {

    public String cardNo;
}
