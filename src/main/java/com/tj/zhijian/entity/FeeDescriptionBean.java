package com.tj.zhijian.entity;

/**
 * Withdrawal fee description.
 */
public class FeeDescriptionBean {
}
