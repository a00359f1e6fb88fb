package com.tj.zhijian.entity;

/**
 * A bank card as the back end lists and adds it; no member is read yet.
 */
public class AddBankCard {
}
