/*
 * Both fields are strings, so the flag is compared as text.
 */
package com.tj.zhijian.entity;

/**
 * The risk warning of a product: shown when isCheck is "1".
 */
public class DangerEntity {

    public String isCheck;
    public String checkContent;
}
