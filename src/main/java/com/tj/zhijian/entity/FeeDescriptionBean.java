package com.tj.zhijian.entity;

/**
 * Withdrawal fee description; no member is read yet.
 */
public class FeeDescriptionBean {
}
